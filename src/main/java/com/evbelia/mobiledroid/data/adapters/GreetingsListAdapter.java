/*
 * Backs a list of voicemail greetings held in a shared list owned by VoiceMailAsyncCallbackImpl,
 * which the constructor hands to the superclass and which getView and updateGreeting read by
 * position. getView fills each row from its greeting's name, active flag, recorded file and media
 * status. It also shows play, delete, activate and record controls only on the row chosen with
 * setSelectedItem. The isPlaying and isRecording flags only pick the icons those controls show.
 * Subclasses decide what each control does by implementing the four abstract onItemGreeting
 * callbacks.
 */
package com.evbelia.mobiledroid.data.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.VoiceMailAsyncCallbackImpl;
import com.evbelia.mobiledroid.model.MediaAttachment;
import com.evbelia.mobiledroid.model.voicemail.Greeting;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.fa.IconDrawable;

public abstract class GreetingsListAdapter extends ActionListenerAdapter<Greeting> {
    /**
     * Position of the row that shows the control strip; -1 matches no position, so no row is
     * expanded until setSelectedItem is called.
     */
    private int selectedRow = -1;
    /**
     * Makes the selected row's play button show the stop icon; changed through setIsPlaying.
     */
    private boolean isPlaying = false;
    /**
     * Makes the record button show the stop icon; read only when getView inflates a row or draws
     * the selected row.
     */
    private boolean isRecording = false;

    /**
     * Instantiates a new Greetings list adapter.
     */
    public GreetingsListAdapter(int layoutViewResourceId) {
        super(AppContext.getAppContext(), layoutViewResourceId, R.id.item_greeting_title,
                VoiceMailAsyncCallbackImpl.getGreetingList());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The greeting is read from the shared static list rather than through getItem, so that
        // list and the adapter's positions must stay in step.
        Greeting greeting = VoiceMailAsyncCallbackImpl.getGreetingList().get(position);
        int playIcon = R.drawable.ic_voicemail_play;
        int recordIcon = R.drawable.ic_voicemail_record_greeting;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_greeting_list, null, true);

            holder = new ViewHolder();
            holder.itemGreetingControlLayout = convertView.findViewById(R.id.item_greeting_control_layout);
            holder.itemGreetingImage = convertView.findViewById(R.id.item_greeting_image);
            holder.itemGreetingLoadProgress = convertView.findViewById(R.id.item_greeting_progress);
            holder.itemTitleText = convertView.findViewById(R.id.item_greeting_title);
            holder.itemDirtyMarker = convertView.findViewById(R.id.item_greeting_dirty);
            holder.itemGreetingRecord = convertView.findViewById(R.id.item_greeting_record);
            // Only a freshly inflated row gets its record icon here; a recycled row keeps whatever
            // icon it last had unless it is the selected row.
            int recordIconState = isRecording ? R.drawable.ic_voicemail_stop : recordIcon;
            holder.itemGreetingRecord.setImageResource(recordIconState);
            holder.itemMore = convertView.findViewById(R.id.item_greeting_more);

            convertView.setTag(holder);
            // The superclass result is ignored; the call is made once per new row, after the
            // holder is tagged.
            super.getView(position, convertView, parent);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (greeting != null) {
            holder.itemGreetingImage.setImageDrawable(new IconDrawable(getContext(), FontIcons.IC_VOICE_MAIL)
                    .sizeRes(R.dimen.icon_size_list)
                    .colorRes(R.color.icon_primary));

            // An empty name marks a greeting slot with nothing recorded, shown as hint-coloured
            // placeholder text.
            if (StringUtils.isEmpty(greeting.getName())) {
                holder.itemTitleText.setText(getContext().getString(R.string.greeting_not_recorded));
                holder.itemTitleText.setTextColor(AppContext.getAppResources()
                        .getColor(R.color.font_hint_color));
            } else {
                holder.itemTitleText.setText(greeting.getName());
                holder.itemTitleText.setTextColor(AppContext.getAppResources()
                        .getColor(R.color.font_dark_color));
            }

            // The marker shows when a local recording is attached to the greeting.
            holder.itemDirtyMarker.setVisibility(
                    greeting.getRecordedFile() != null ? View.VISIBLE : View.GONE);

            if (greeting.isActive()) {
                holder.itemTitleText.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                holder.itemTitleText.setTypeface(Typeface.DEFAULT);
            }

            // For example, LOADING with an attachment at chunk 3 of 10 gives a bar with max 10 and
            // progress 3. IDLE resets the bar to 0. LOAD_COMPLETE and ERROR only hide it and keep
            // its last value.
            switch (greeting.getMediaStatus()) {
                case IDLE:
                    holder.itemGreetingLoadProgress.setProgress(0);
                    holder.itemGreetingLoadProgress.setVisibility(View.INVISIBLE);
                    break;
                case LOADING:
                    holder.itemGreetingLoadProgress.setVisibility(View.VISIBLE);
                    MediaAttachment mediaAttachment = greeting.getMediaAttachment();
                    // Without an attachment the bar becomes visible but keeps its previous max and
                    // progress.
                    if (mediaAttachment != null) {
                        holder.itemGreetingLoadProgress.setMax(mediaAttachment.getTotalChunks());
                        holder.itemGreetingLoadProgress.setProgress(mediaAttachment.getChunkNumber());
                    }
                    break;
                case LOAD_COMPLETE:
                case ERROR:
                    holder.itemGreetingLoadProgress.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        // apply layout for selected item
        if (position == selectedRow) {
            holder.itemGreetingControlLayout.setVisibility(View.VISIBLE);
            // The control buttons are looked up only when a row is selected; unselected rows leave
            // these holder fields unset.
            holder.itemGreetingPlay = convertView.findViewById(R.id.item_greeting_play);
            int playIconState = isPlaying ? R.drawable.ic_voicemail_stop : playIcon;
            holder.itemGreetingPlay.setImageResource(playIconState);
            // Play shows only for a named, and so recorded, greeting.
            holder.itemGreetingPlay.setVisibility(!StringUtils.isEmpty(greeting.getName())
                    ? View.VISIBLE : View.GONE);
            holder.itemGreetingPlay.setOnClickListener(view -> onItemGreetingPlay(greeting));

            holder.itemGreetingDelete = convertView.findViewById(R.id.item_greeting_delete);
            // INVISIBLE rather than GONE keeps the delete button's space, so the other controls do
            // not shift for an unrecorded slot.
            holder.itemGreetingDelete.setVisibility(!StringUtils.isEmpty(greeting.getName())
                    ? View.VISIBLE : View.INVISIBLE);
            holder.itemGreetingDelete.setOnClickListener(view -> onItemGreetingDelete(greeting));

            holder.itemGreetingActive = convertView.findViewById(R.id.item_greeting_active);
            int activeIconState = greeting.isActive() ?
                    R.drawable.ic_voicemail_checkmark_checked :
                    R.drawable.ic_voicemail_checkmark_unchecked;
            holder.itemGreetingActive.setImageResource(activeIconState);
            // The activate checkmark shows only for a named greeting that has no local recording
            // attached.
            holder.itemGreetingActive.setVisibility(!StringUtils.isEmpty(greeting.getName()) &&
                    greeting.getRecordedFile() == null ?
                            View.VISIBLE : View.GONE);
            holder.itemGreetingActive.setOnClickListener(view -> onItemGreetingActive(greeting));

            // Reassigns the local icon variable, so the selected row shows the stop icon while
            // recording.
            recordIcon = isRecording ? R.drawable.ic_voicemail_stop : recordIcon;
            holder.itemGreetingRecord.setImageResource(recordIcon);
            holder.itemGreetingRecord.setOnClickListener(view -> onItemGreetingRecord(greeting));

            // Routes the more button through the superclass listener, with the item_greeting_more
            // id and this greeting.
            addListener(holder.itemMore, R.id.item_greeting_more, greeting);
            holder.itemMore.setVisibility(View.VISIBLE);
        } else {
            // Collapsing the controls on unselected rows matters because rows are recycled and may
            // still show a previous selection.
            holder.itemGreetingControlLayout.setVisibility(View.GONE);
            holder.itemMore.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Update a greeting
     *
     * @param greeting Greeting.
     */
    public void updateGreeting(Greeting greeting) {
        // The match is made with Greeting.equals, so the argument may be a different object that
        // stands for the same entry.
        int position = VoiceMailAsyncCallbackImpl.getGreetingList().indexOf(greeting);

        // Greetings not in the shared list are ignored, and no redraw is requested.
        if (position == -1) {
            return;
        }

        // Name, resource path, attachment and recorded file are copied only when present, so a
        // partial update keeps the stored values.
        if (! StringUtils.isEmpty(greeting.getName())) {
            VoiceMailAsyncCallbackImpl.getGreetingList().get(position)
                    .setName(greeting.getName());
        }

        if (! StringUtils.isEmpty(greeting.getResourcePath())) {
            VoiceMailAsyncCallbackImpl.getGreetingList().get(position)
                    .setResourcePath(greeting.getResourcePath());
        }

        if (greeting.getMediaAttachment() != null) {
            VoiceMailAsyncCallbackImpl.getGreetingList().get(position)
                    .setMediaAttachment(greeting.getMediaAttachment());
        }

        if (greeting.getRecordedFile() != null) {
            VoiceMailAsyncCallbackImpl.getGreetingList().get(position)
                    .setRecordedFile(greeting.getRecordedFile());
        }

        // The media status is always copied. For example, an update with no name and status
        // LOADING changes only the status.
        VoiceMailAsyncCallbackImpl.getGreetingList().get(position)
                .setMediaStatus(greeting.getMediaStatus());

        notifyDataSetChanged();
    }

    /**
     * Sets selected item.
     *
     * @param position the position
     */
    public void setSelectedItem(int position){
        // Takes no effect on screen until the next redraw, as this does not notify the adapter.
        selectedRow = position;
    }

    /**
     * Gets selected item.
     *
     * @return the selected item
     */
    public Greeting getSelectedItem(){
        // Relies on setSelectedItem having been called with a valid position first.
        return getItem(selectedRow);
    }

    /**
     * Is playing boolean.
     *
     * @return the boolean
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Sets is playing.
     *
     * @param playing the playing
     */
    public void setIsPlaying(boolean playing) {
        isPlaying = playing;
        // Redraws every row so the selected row's play icon changes at once.
        notifyDataSetChanged();
    }

    /**
     * Is recording boolean.
     *
     * @return the boolean
     */
    public boolean isRecording() {
        return isRecording;
    }

    /**
     * Sets is recording.
     *
     * @param recording the recording
     */
    public void setIsRecording(boolean recording) {
        // Does not redraw; the new icon shows at the next notifyDataSetChanged, for example the
        // one from setIsPlaying or updateGreeting.
        isRecording = recording;
    }

    /**
     * View holder class
     */
    static class ViewHolder {
        ImageView itemGreetingImage;
        ProgressBar itemGreetingLoadProgress;
        TextView itemTitleText;
        TextView itemDirtyMarker;
        ImageView itemMore;

        LinearLayout itemGreetingControlLayout;
        public ImageButton itemGreetingActive;
        public ImageButton itemGreetingPlay;
        public ImageButton itemGreetingDelete;
        public ImageButton itemGreetingRecord;
    }

    /**
     * On item greeting play.
     *
     * @param greeting the greeting
     */
    protected abstract void onItemGreetingPlay(Greeting greeting);

    /**
     * On item greeting delete.
     *
     * @param greeting the greeting
     */
    protected abstract void onItemGreetingDelete(Greeting greeting);

    /**
     * On item greeting active.
     *
     * @param greeting the greeting
     */
    protected abstract void onItemGreetingActive(Greeting greeting);

    /**
     * On item greeting record.
     *
     * @param greeting the greeting
     */
    protected abstract void onItemGreetingRecord(Greeting greeting);
}

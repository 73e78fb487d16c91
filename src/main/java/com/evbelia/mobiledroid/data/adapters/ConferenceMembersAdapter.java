/*
 * Shows the participants of a conference as list rows and keeps them current. Each row gets a
 * name, a presence image loaded through Glide, a status note, and chat, join, mute and hang-up
 * icons. Which of these icons appear depends on whether the participant has an id, and each action
 * icon goes to the inherited addListener with its view id and the row's participant. Participants
 * are matched by contact id throughout: addUniqueAndNotify skips one already listed,
 * modifyContactPresence copies presence from a matching ContactMX, and remove drops the first
 * match, each followed by notifyDataSetChanged.
 */
package com.evbelia.mobiledroid.data.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.data.loaders.ConferenceMembersLoader;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant;
import com.evbelia.mobiledroid.utils.PresenceFormatter;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.fa.IconDrawable;

import java.util.List;

/**
 * Conference members content provider.
 */
public class ConferenceMembersAdapter extends ActionListenerAdapter<ConferenceParticipant> {

    /**
     * List given to the constructor; getView, getCount, addUniqueAndNotify and
     * modifyContactPresence read it directly, and getCount reports zero when it is null.
     */
    private List<ConferenceParticipant> conferenceParticipants;
    private LayoutInflater layoutInflater;
    /**
     * Holder of the row most recently bound by getView; it is reassigned on every call, so it
     * refers to the current row only while getView runs.
     */
    private ViewHolder viewHolder;
    /**
     * Extension stored by setSelectedItem; it starts as an empty string, so getSelectedItem
     * returns a string even before any selection is made.
     */
    private String selectedContactExtension = "";
    private ConferenceMembersLoader.MembersType membersType;

    public ConferenceMembersAdapter(List<ConferenceParticipant> conferenceParticipants) {
        super(AppContext.getAppContext(), R.layout.item_conference_members_list,
                R.id.item_contact_mx_display_name, conferenceParticipants);
        this.conferenceParticipants = conferenceParticipants;
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Adds a participant only if no listed participant has the same contact id, then redraws; a
     * duplicate returns early with no change and no notification.
     */
    public void addUniqueAndNotify(ConferenceParticipant conferenceParticipant) {
        //we need to add to adapter only unique elements. So firstly check is element in list
        for (ConferenceParticipant cp : conferenceParticipants) {
            if (cp.getContactId().equals(conferenceParticipant.getContactId())) return;
        }
        // then add element to adapter and notify changes
        add(conferenceParticipant);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A null view means no recycled row is offered, so one is inflated, its child views are
        // looked up once and stored as the tag; recycled rows take the holder from the tag
        // instead.
        if (view == null) {

            view = layoutInflater.inflate(R.layout.item_conference_members_list, null, true);
            viewHolder = new ViewHolder();
            viewHolder.displayName = (TextView) view.findViewById(R.id.item_contact_mx_display_name);
            viewHolder.statusImage = (ImageView) view.findViewById(R.id.statusImage);
            viewHolder.statusNote = (TextView) view.findViewById(R.id.statusNoteTextView);
            viewHolder.contactSelection = (CheckBox) view.findViewById(R.id.contact_selection);
            viewHolder.itemMemberChat =
                    (ImageView) view.findViewById(R.id.item_conference_members_chat);
            viewHolder.itemMemberJoin =
                    (ImageView) view.findViewById(R.id.item_conference_members_join);
            viewHolder.itemMemberMute =
                    (ImageView) view.findViewById(R.id.item_conference_members_mute);
            viewHolder.itemMemberHangUp =
                    (ImageView) view.findViewById(R.id.item_conference_members_hang_up);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ConferenceParticipant conferenceParticipant = conferenceParticipants.get(position);

        if (conferenceParticipant != null) {

            viewHolder.displayName.setText(conferenceParticipant.getContactName());
            // The formatter turns the participant's presence index into a drawable resource id,
            // and wrapping it in Integer makes Glide load it as a resource.
            Glide.with(AppContext.getAppContext())
                    .load(Integer.valueOf(PresenceFormatter.defaultFormatter()
                            .presenceResAtIndex((conferenceParticipant.getStatusPresence()
                                    .getStatusPresence()))))
                    .into(viewHolder.statusImage);
            viewHolder.statusNote.setText(conferenceParticipant.getPrintableStatus());

            viewHolder.itemMemberChat.setImageDrawable(new IconDrawable(getContext(), FontIcons.IC_MESSAGE)
                    .sizeRes(R.dimen.icon_size_list).colorRes(R.color.icon_primary));

            // A participant with an id gets hang-up and mute icons, the mute glyph chosen from
            // isMute, and an empty join icon; one without an id gets only the join icon. Each
            // branch clears or hides what the other sets, because a recycled row may still show
            // the previous participant's icons.
            if (conferenceParticipant.getId() != null) {
                viewHolder.itemMemberHangUp.setImageDrawable(new IconDrawable(getContext(), FontIcons.IC_CALL_END)
                        .sizeRes(R.dimen.icon_size_list).colorRes(R.color.red_light_color));
                viewHolder.itemMemberHangUp.setVisibility(View.VISIBLE);
                viewHolder.itemMemberMute.setImageDrawable(new IconDrawable(getContext(),
                        conferenceParticipant.isMute() ? FontIcons.IC_MIC : FontIcons.IC_MIC_OFF)
                        .sizeRes(R.dimen.icon_size_list).colorRes(R.color.icon_primary));

                viewHolder.itemMemberJoin.setImageDrawable(null);
            } else {
                viewHolder.itemMemberHangUp.setImageDrawable(null);
                viewHolder.itemMemberHangUp.setVisibility(View.GONE);
                viewHolder.itemMemberMute.setImageDrawable(null);
                viewHolder.itemMemberJoin.setImageDrawable(new IconDrawable(getContext(), FontIcons.IC_CALL)
                        .sizeRes(R.dimen.icon_size_list).colorRes(R.color.icon_primary));
            }

            // Listeners are attached on every bind, not just at inflation, so each action view is
            // passed the participant the row now shows.
            addListener(viewHolder.itemMemberChat, R.id.item_conference_members_chat, conferenceParticipant);
            addListener(viewHolder.itemMemberJoin, R.id.item_conference_members_join, conferenceParticipant);
            addListener(viewHolder.itemMemberMute, R.id.item_conference_members_mute, conferenceParticipant);
            addListener(viewHolder.itemMemberHangUp, R.id.item_conference_members_hang_up, conferenceParticipant);
        }

        return view;
    }

    @Override
    public int getCount() {
        return (conferenceParticipants != null) ? conferenceParticipants.size() : 0;
    }

    /**
     * Copies presence and status note onto the first participant whose contact id equals the
     * contact's id, redraws and stops; a contact not in the conference changes nothing.
     */
    public void modifyContactPresence(ContactMX contactMX) {
        for (ConferenceParticipant cp : conferenceParticipants) {
            if (cp.getContactId().equals(contactMX.getId())) {
                cp.setStatusPresence(contactMX.getStatusPresence());
                cp.setStatusNote(contactMX.getStatusNote());
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setSelectedItem(String contactExtension) {
        this.selectedContactExtension = contactExtension;
        notifyDataSetChanged();
    }

    public void setMembersType(ConferenceMembersLoader.MembersType membersType) {
        this.membersType = membersType;
    }

    public String getSelectedItem() {
        return selectedContactExtension;
    }

    /**
     * Removes by contact id rather than by object identity, walking positions through getCount and
     * getItem and passing the first match to the inherited remove. For example, with contact ids
     * A, B and C listed, any participant with id B removes the stored B and leaves A and C. An
     * unknown id changes nothing and sends no notification.
     */
    @Override
    public void remove(ConferenceParticipant conferenceParticipant) {
        int length = getCount();

        for (int i = 0; i < length; i++) {
            ConferenceParticipant conferenceParticipantLoop = getItem(i);

            if (conferenceParticipantLoop.getContactId().equals(conferenceParticipant.getContactId())) {
                super.remove(conferenceParticipantLoop);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Child views of one participant row, cached in the row's tag.
     */
    static class ViewHolder {
        TextView displayName;
        ImageView statusImage;
        TextView statusNote;
        CheckBox contactSelection;
        ImageView itemMemberChat;
        ImageView itemMemberJoin;
        ImageView itemMemberMute;
        ImageView itemMemberHangUp;
    }
}

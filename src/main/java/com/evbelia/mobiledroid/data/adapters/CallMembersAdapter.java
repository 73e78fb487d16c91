/*
 * Backs a list of call conference members, binding each CallConferenceItem to a recycled row with
 * a name, a presence icon and a status note. Depending on whether the item has a conference id,
 * the row also shows either mute and hang-up buttons or a selection marker. The list given to the
 * constructor is kept in callMembersList and read directly by getView, getCount and the selection
 * helpers. Selection state lives on each participant's isSelected flag: setSelectedContact writes
 * it, and getSelectedContacts and hasSelectedContacts read it. modifyContactPresence copies
 * presence updates onto the matching participant and triggers a redraw.
 */
package com.evbelia.mobiledroid.data.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.data.loaders.ConferenceMembersLoader;
import com.evbelia.mobiledroid.model.contacts.Contact;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant;
import com.evbelia.mobiledroid.model.phoneline.CallConferenceItem;
import com.evbelia.mobiledroid.utils.PresenceFormatter;
import com.evbelia.mobiledroid.utils.images.ImageUtils;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.fa.IconDrawable;

import java.util.ArrayList;
import java.util.List;

public class CallMembersAdapter extends ActionListenerAdapter<CallConferenceItem> {
    /**
     * Last value given to setSelectedItem, returned unchanged by getSelectedItem; it starts as an
     * empty string.
     */
    private String selectedContactExtension = "";

    private List<CallConferenceItem> callMembersList;

    private LayoutInflater layoutInflater;
    /**
     * Holder of the row most recently bound; every getView call reassigns it, so it only refers to
     * the current row within one call.
     */
    private ViewHolder viewHolder;
    private ConferenceMembersLoader.MembersType membersType;

    public CallMembersAdapter(List<CallConferenceItem> callMembersList) {
        super(AppContext.getAppContext(), R.layout.item_call_members_list, R.id.item_contact_mx_display_name, callMembersList);
        this.callMembersList = callMembersList;

        // Fetched once from the adapter context and reused for every newly inflated row.
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addUniqueAndNotify(final ConferenceParticipant participant) {
        for (final CallConferenceItem item : callMembersList) {
        }

        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            // With a null root the attach flag has no effect, so the inflated row is returned
            // unattached to any parent.
            rowView = layoutInflater.inflate(R.layout.item_call_members_list, null, true);

            viewHolder = new ViewHolder();
            viewHolder.displayName = rowView.findViewById(R.id.item_contact_mx_display_name);
            viewHolder.statusImage = rowView.findViewById(R.id.statusImage);
            viewHolder.statusNote = rowView.findViewById(R.id.statusNoteTextView);
            viewHolder.contactSelection = rowView.findViewById(R.id.item_call_members_select);
            viewHolder.itemMemberMute = rowView.findViewById(R.id.item_call_members_mute);
            viewHolder.itemMemberHangUp = rowView.findViewById(R.id.item_call_members_hang_up);
            // These visibilities and the name's layout params come straight from the layout and
            // are captured once per row. The no-conference-id branch hides views and replaces the
            // name's layout params, so the conference-id branch can restore them when the row is
            // recycled.
            viewHolder.statusImageVisibility = viewHolder.statusImage.getVisibility();
            viewHolder.statusNoteVisibility = viewHolder.statusNote.getVisibility();
            viewHolder.contactSelectionVisibility = viewHolder.contactSelection.getVisibility();
            viewHolder.displayNameLayoutParams = viewHolder.displayName.getLayoutParams();
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        final CallConferenceItem item = callMembersList.get(position);
        if (item != null) {
            viewHolder.displayName.setText(item.getParticipant().getDisplayName());

            // PresenceFormatter maps the participant's presence index to a drawable resource.
            // Glide loads it with the application context, so the load follows the application
            // lifecycle rather than that of an activity.
            Glide.with(AppContext.getAppContext())
                    .load(PresenceFormatter.defaultFormatter().presenceResAtIndex(item.getParticipant().getStatusPresence().getStatusPresence()))
                    .into(viewHolder.statusImage);

            viewHolder.statusNote.setText(item.getParticipant().providePrintableStatus());

            // A non-null conference id marks a member already in the call: the captured layout
            // state is restored and the call controls are shown.
            if (item.getConfId() != null) {
                viewHolder.statusImage.setVisibility(viewHolder.statusImageVisibility);
                viewHolder.statusNote.setVisibility(viewHolder.statusNoteVisibility);
                viewHolder.contactSelection.setVisibility(viewHolder.contactSelectionVisibility);
                viewHolder.displayName.setLayoutParams(viewHolder.displayNameLayoutParams);

                viewHolder.itemMemberHangUp.setImageDrawable(new IconDrawable(getContext(), FontIcons.IC_CALL_END)
                        .sizeRes(R.dimen.icon_size_list)
                        .colorRes(R.color.red_light_color));

                viewHolder.itemMemberHangUp.setVisibility(View.VISIBLE);

                // The icon is the opposite of the current state: IC_MIC_OFF when getMute is false
                // and IC_MIC when it is true.
                viewHolder.itemMemberMute.setImageDrawable(new IconDrawable(getContext(), (!item.getMute()) ?
                        FontIcons.IC_MIC_OFF : FontIcons.IC_MIC)
                                .sizeRes(R.dimen.icon_size_list)
                                .colorRes(R.color.icon_primary));
            } else {
                // Without a conference id the row becomes a selectable entry. Call controls and
                // presence views are cleared or hidden, and the name gets fixed margins.
                viewHolder.itemMemberHangUp.setImageDrawable(null);
                viewHolder.itemMemberHangUp.setVisibility(View.GONE);
                viewHolder.itemMemberMute.setImageDrawable(null);
                viewHolder.statusImage.setVisibility(View.GONE);
                viewHolder.statusNote.setVisibility(View.GONE);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The left, top and bottom margins of 85, 60 and 40 each go through
                // ImageUtils.convertPixelsToDp with the adapter context; the right margin is 0.
                layoutParams.setMargins(ImageUtils.convertPixelsToDp(85, getContext()), ImageUtils.convertPixelsToDp(60, getContext()),
                        0, ImageUtils.convertPixelsToDp(40, getContext()));
                viewHolder.displayName.setLayoutParams(layoutParams);

                // The participant's isSelected flag drives the marker: true gives IC_CHECK_CIRCLE
                // in icon_primary, false gives IC_RADIO_BUTTON_UNCHECKED in
                // background_light_color.
                final boolean isContactRemoved = item.getParticipant().isSelected;
                viewHolder.contactSelection.setVisibility(View.VISIBLE);
                viewHolder.contactSelection.setImageDrawable(new IconDrawable(getContext(), isContactRemoved ?
                        FontIcons.IC_CHECK_CIRCLE : FontIcons.IC_RADIO_BUTTON_UNCHECKED)
                        .sizeRes(R.dimen.icon_size_list)
                        .colorRes(!isContactRemoved ? R.color.background_light_color : R.color.icon_primary));
            }

            // Called for both branches, so each bind hands addListener the view, its id and the
            // item now at this position.
            addListener(viewHolder.itemMemberMute, R.id.item_call_members_mute, item);
            addListener(viewHolder.itemMemberHangUp, R.id.item_call_members_hang_up, item);
        }

        return rowView;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        return (callMembersList != null) ? callMembersList.size() : 0;
    }

    /**
     * Copies presence and status note from contactMX onto the first participant with the same id,
     * then redraws once and stops. When no id matches, nothing changes and no redraw happens.
     */
    public void modifyContactPresence(final ContactMX contactMX) {
        for (CallConferenceItem item : callMembersList) {
            // Items with a null id are skipped.
            final ContactMX contactMXItem = item.getParticipant();
            if (contactMXItem.getId() != null && contactMXItem.getId().equals(contactMX.getId())) {
                contactMXItem.setStatusPresence(contactMX.getStatusPresence());
                contactMXItem.setStatusNote(contactMX.getStatusNote());
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Collects, in list order, the participant of each item whose isSelected flag is true; returns
     * an empty list when nothing is selected.
     */
    public List<Contact> getSelectedContacts() {
        List<Contact> uniqueList = new ArrayList<>();
        for (final CallConferenceItem item : callMembersList) {
            if (item.getParticipant().isSelected) {
                uniqueList.add(item.getParticipant());
            }
        }

        return uniqueList;
    }

    /**
     * Returns true at the first selected participant; an empty list gives false.
     */
    public boolean hasSelectedContacts() {
        for (final CallConferenceItem item : callMembersList) {
            if (item.getParticipant().isSelected) {
                return true;
            }
        }

        return false;
    }

    /**
     * Matches on the item's own id, not the participant's, then sets that participant's isSelected
     * to isRemoved and returns the participant. Items are read through the superclass getItem,
     * bounded by getCount. Returns null without changing anything when no item matches.
     */
    public Contact setSelectedContact(final String id, final boolean isRemoved) {
        final int count = getCount();
        for (int i = 0; i < count; ++i) {
            CallConferenceItem item = getItem(i);
            if (item.getId().equals(id)) {
                item.getParticipant().isSelected = isRemoved;
                return item.getParticipant();
            }
        }

        return null;
    }

    /**
     * Stores the extension and asks the list to redraw.
     */
    public void setSelectedItem(final String selectedContactExtension) {
        this.selectedContactExtension = selectedContactExtension;
        notifyDataSetChanged();
    }

    public void setMembersType(ConferenceMembersLoader.MembersType membersType) {
        this.membersType = membersType;
    }

    public String getSelectedItem() {
        return selectedContactExtension;
    }

    public void remove(final ConferenceParticipant participant) {
        final int count = getCount();

        for (int i = 0; i < count; ++i) {
        }
    }

    /**
     * One row's views plus the layout's original visibilities and name layout params, saved at
     * inflation so a recycled row can be put back into its conference state.
     */
    static class ViewHolder {
        TextView displayName;
        ImageView statusImage;
        TextView statusNote;
        ImageView contactSelection;
        ImageView itemMemberHangUp;
        ImageView itemMemberMute;
        int statusImageVisibility;
        int statusNoteVisibility;
        int contactSelectionVisibility;
        ViewGroup.LayoutParams displayNameLayoutParams;
    }
}

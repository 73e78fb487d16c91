/*
 * Shows instant-message groups in a list kept sorted by IMGroup's comparator. The list is sorted
 * when the adapter is built and re-sorted after each add or modify. Each row shows a public or
 * private icon, the group name, a mute icon when notifications are off, and the owner looked up in
 * the local contact store. addGroup, removeGroup and modifyGroup find groups by id among the
 * adapter's items and then notify the list to redraw.
 */
package com.evbelia.mobiledroid.data.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.fa.IconDrawable;

import java.util.Comparator;
import java.util.List;

public class IMGroupListAdapter extends ActionListenerAdapter<IMGroup> {
    /**
     * Raw Comparator from IMGroup; reused for every re-sort.
     */
    private Comparator groupComparator;
    private ContactMXDao contactMXDao;
    private LayoutInflater layoutInflater;
    /**
     * Holder of the row most recently built or recycled, kept as a field and reassigned on every
     * getView call.
     */
    private ViewHolder viewHolder;
    /**
     * The same list object handed to the superclass; getView reads rows from it by position.
     */
    private List<IMGroup> imGroupList;

    public IMGroupListAdapter(List<IMGroup> imGroupData) {
        super(AppContext.getAppContext(), R.id.im_group_users_list, R.id.item_im_group_title, imGroupData);
        this.imGroupList = imGroupData;
        groupComparator = IMGroup.getComparator();
        contactMXDao = LocalDataProvider.getInstance().getContactMXDao();
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Sorts the items before the first draw, so the initial order follows the comparator.
        sort(groupComparator);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMGroup imGroup = imGroupList.get(position);

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_im_group_list, null, true);

            viewHolder = new ViewHolder();
            viewHolder.imGroupIcon = convertView.findViewById(R.id.item_im_group_icon);
            viewHolder.imGroupMute = convertView.findViewById(R.id.item_im_group_mute_notification);
            viewHolder.imGroupTitle = convertView.findViewById(R.id.item_im_group_title);
            viewHolder.imGroupOwner = convertView.findViewById(R.id.item_im_group_owner);
            viewHolder.imGroupTimestamp = convertView.findViewById(R.id.item_im_group_timestamp);

            convertView.setTag(viewHolder);
            // Called only for a new row, after its holder is tagged; the returned view is not
            // used.
            super.getView(position, convertView, parent);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (imGroup != null) {
            viewHolder.imGroupIcon.setImageResource(imGroup.isPrivate() ?
                    R.drawable.im_group_private : R.drawable.im_group_public);
            viewHolder.imGroupTitle.setText(imGroup.getName());

            // The mute icon appears when the group's notify flag is off.
            if (! imGroup.isNotifyEvent()) {
                viewHolder.imGroupMute.setVisibility(View.VISIBLE);
                viewHolder.imGroupMute.setImageDrawable(
                        new IconDrawable(getContext(), FontIcons.IC_VOLUME_OFF)
                                .sizeRes(R.dimen.icon_size_status)
                                .colorRes(R.color.primary_light));
            } else {
                viewHolder.imGroupMute.setVisibility(View.GONE);
            }

            // If the owner is not in the local contacts, the owner text is cleared.
            ContactMX mx = contactMXDao.findById(imGroup.getOwnerId());
            if (mx != null) {
                // Shows "Me" when the owner's contact id equals the logged-in session user's id,
                // otherwise the contact's display name.
                if (mx.getId().equals(UserSettings.getInstance().getSessionUser().getId())) {
                    viewHolder.imGroupOwner.setText("Me");
                } else {
                    viewHolder.imGroupOwner.setText(mx.getDisplayName());
                }
            } else {
                // Clearing is needed because a recycled row could still show a previous group's
                // owner.
                viewHolder.imGroupOwner.setText("");
            }
        }

        return convertView;
    }

    /**
     * Adds the group only when no current item has the same id, so duplicates are silently
     * dropped, and then re-sorts to keep the order.
     */
    public void addGroup(IMGroup imGroup) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            IMGroup group = getItem(i);
            if (group.getId().equals(imGroup.getId())) {
                return;
            }
        }

        add(imGroup);
        sort(groupComparator);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first item whose id matches and returns; an unknown id changes nothing.
     */
    public void removeGroup(String id) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            IMGroup group = getItem(i);
            if (group.getId().equals(id)) {
                remove(group);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Copies the fields onto the stored group in place and re-sorts, since a renamed group may
     * move. Returns the stored group, or null when no item has that id.
     */
    public IMGroup modifyGroup(IMGroup imGroup) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            IMGroup group = getItem(i);
            if (group.getId().equals(imGroup.getId())) {
                group.setName(imGroup.getName());
                group.setOwnerId(imGroup.getOwnerId());
                group.setMember(imGroup.isMember());
                group.setNotifyEvent(imGroup.isNotifyEvent());
                group.setPrivate(imGroup.isPrivate());
                group.setConference(imGroup.getConference());
                sort(groupComparator);
                notifyDataSetChanged();
                return group;
            }
        }

        return null;
    }

    static class ViewHolder {
        ImageView imGroupIcon;
        ImageView imGroupMute;
        TextView imGroupTitle;
        TextView imGroupOwner;
        TextView imGroupTimestamp;
    }
}

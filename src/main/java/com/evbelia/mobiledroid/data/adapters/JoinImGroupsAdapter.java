/*
 * Lists instant-message groups for the user to pick from, with a prefix search and single
 * selection. Besides the adapter's own items it keeps originalItems, a full copy guarded by mLock.
 * The filter rebuilds the visible items from that copy, while addGroup and removeGroup update both
 * lists. Rows show the name, a mute icon when notifications are off, a check mark on the selected
 * group and who created it. getSelectedGroups and hasSelectedContacts read only the list passed to
 * the constructor.
 */
package com.evbelia.mobiledroid.data.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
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

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class JoinImGroupsAdapter extends ArrayAdapter<IMGroup> {
    /**
     * Master copy of all groups; the visible list is replaced from it on each filter pass.
     */
    private ArrayList<IMGroup> originalItems = new ArrayList<>();
    /**
     * Guards originalItems between the filter's background work and the add and remove calls.
     */
    private final Object mLock = new Object();
    private Comparator groupComparator;
    private ContactMXDao contactMXDao;
    private LayoutInflater layoutInflater;
    private ViewHolder viewHolder;
    /**
     * Created on first request and then reused.
     */
    private IMGroupItemFilter filter;
    private List<IMGroup> imGroupList;

    public JoinImGroupsAdapter(List<IMGroup> imGroupData) {
        super(AppContext.getAppContext(), R.layout.item_im_group_list, R.id.item_im_group_title, imGroupData);
        this.imGroupList = imGroupData;
        groupComparator = IMGroup.getComparator();
        contactMXDao = LocalDataProvider.getInstance().getContactMXDao();
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Sorts before cloning, so originalItems starts in comparator order.
        sort(groupComparator);
        cloneItems(imGroupData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows read the constructor's list by position, which is also the list handed to the
        // superclass.
        IMGroup imGroup = imGroupList.get(position);

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_im_group_list, null, true);

            viewHolder = new ViewHolder();
            viewHolder.imGroupIcon = convertView.findViewById(R.id.item_im_group_icon);
            viewHolder.imGroupMute = convertView.findViewById(R.id.item_im_group_mute_notification);
            viewHolder.imGroupTitle = convertView.findViewById(R.id.item_im_group_title);
            viewHolder.imGroupOwner = convertView.findViewById(R.id.item_im_group_owner);
            viewHolder.imGroupTimestamp = convertView.findViewById(R.id.item_im_group_timestamp);
            viewHolder.itemSelection = convertView.findViewById(R.id.item_im_group_selection);

            convertView.setTag(viewHolder);
            super.getView(position, convertView, parent);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (imGroup != null) {
            // The public or private icon is always hidden in this picker.
            viewHolder.imGroupIcon.setVisibility(View.GONE);
            viewHolder.imGroupTitle.setText(imGroup.getName());

            if (! imGroup.isNotifyEvent()) {
                viewHolder.imGroupMute.setVisibility(View.VISIBLE);
                viewHolder.imGroupMute.setImageDrawable(
                        new IconDrawable(getContext(), FontIcons.IC_VOLUME_OFF)
                                .sizeRes(R.dimen.icon_size_status)
                                .colorRes(R.color.primary_light));
            } else {
                viewHolder.imGroupMute.setVisibility(View.GONE);
            }

            // The check mark shows only on the group whose isSelected flag is set.
            viewHolder.itemSelection.setVisibility(imGroup.isSelected ?
                    View.VISIBLE : View.GONE);
            viewHolder.itemSelection.setImageDrawable(new IconDrawable(getContext(), FontIcons.IC_CHECK)
                    .sizeRes(R.dimen.icon_size_list)
                    .colorRes(R.color.primary_dark));

            // Cleared first so a recycled row keeps no earlier owner, and stays empty when the
            // owner is not a local contact.
            viewHolder.imGroupOwner.setText("");
            ContactMX mx = contactMXDao.findById(imGroup.getOwnerId());
            if (mx != null) {
                if (mx.getId().equals(UserSettings.getInstance().getSessionUser().getId())) {
                    viewHolder.imGroupOwner.setText("Me");
                } else {
                    // A string resource places the owner's display name into a "created by"
                    // phrase.
                    String groupOwnerTxt = getContext().getString(R.string.im_group_created_by, mx.getDisplayName());
                    viewHolder.imGroupOwner.setText(groupOwnerTxt);
                }
            }
        }

        return convertView;
    }

    /**
     * Skips a group whose id is already shown; the check covers only the visible items, not the
     * hidden ones.
     */
    public void addGroup(IMGroup imGroup) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            IMGroup group = getItem(i);
            if (group.getId().equals(imGroup.getId())) {
                return;
            }
        }

        // Adding to the master copy keeps the group when the filter is cleared or changed later.
        synchronized (mLock) {
            originalItems.add(imGroup);
        }
        add(imGroup);
        sort(groupComparator);
        notifyDataSetChanged();
    }

    public void removeGroup(String id) {
        synchronized (mLock) {
            for (IMGroup group : originalItems) {
                if (group.getId().equals(id)) {
                    // The break right after the removal keeps the for-each loop from advancing
                    // over the changed list.
                    originalItems.remove(group);
                    break;
                }
            }
        }
        // Also drops the group from the visible items if the current filter shows it.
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
     * Changes fields on the shared group object, so the master copy sees the change too, since
     * both lists hold the same objects.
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
                sort(groupComparator);
                notifyDataSetChanged();
                return group;
            }
        }

        return null;
    }

    /**
     * Selection is single. Every other group, shown or hidden by the current filter, is
     * deselected. The method returns null in every case.
     */
    public IMGroup setSelectedGroup(String id, boolean isSelected) {
        for (IMGroup group : originalItems) {
            if (group.getId().equals(id)) {
                group.isSelected = isSelected;
            } else {
                group.isSelected = false;
            }
        }

        return null;
    }

    /**
     * Walks only the constructor's list, so groups hidden by the current filter are not returned.
     */
    public List<IMGroup> getSelectedGroups() {
        List<IMGroup> list = new ArrayList<>();

        for (IMGroup group : imGroupList) {
            if (group.isSelected) {
                list.add(group);
            }
        }

        return list;
    }

    // Keep a copy of all items for filtering
    protected void cloneItems(List<IMGroup> list) {
        for (IMGroup group : list) {
            originalItems.add(group);
        }
    }

    /**
     * Like getSelectedGroups, checks only the list passed to the constructor.
     */
    public boolean hasSelectedContacts() {
        for (IMGroup group : imGroupList) {
            if (group.isSelected) {
                return true;
            }
        }

        return false;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new IMGroupItemFilter();
        }

        return filter;
    }

    /**
     * Private method to check whether an item matches or not.
     *
     * @param im im group.
     * @param key key.
     * @return flag value.
     */
    private boolean checkMatch(IMGroup im, String key) {
        // Matching is case-insensitive on the name prefix, since callers pass a lowercased key.
        // For example, "Sales Team" matches "sa" but not "team".
        if (im.getName().toLowerCase().startsWith(key)) {
            return true;
        }

        return false;
    }

    /**
     * We use our own Filter for this adapter.
     */
    private class IMGroupItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // An empty or null prefix returns the master list itself, which publishResults only
            // reads.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    results.values = originalItems;
                    results.count = originalItems.size();
                }
            } else {
                synchronized (mLock) {
                    String prefixString = prefix.toString().toLowerCase();
                    ArrayList<IMGroup> filtered = new ArrayList<IMGroup>();
                    ArrayList<IMGroup> items = new ArrayList<IMGroup>();

                    // Filters a snapshot, so the loop does not walk originalItems directly.
                    items.addAll(originalItems);

                    int count = items.size();
                    for (int i = 0; i < count; i++) {
                        IMGroup im = items.get(i);
                        if (checkMatch(im, prefixString)) {
                            filtered.add(im);
                        }
                    }

                    results.values = filtered;
                    results.count = filtered.size();
                }
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {
            synchronized (mLock) {
                ArrayList<IMGroup> localContacts = (ArrayList<IMGroup>) results.values;
                // With ArrayAdapter's default notify-on-change, the clear and each add below also
                // notify the list.
                notifyDataSetChanged();
                // remove all items from the data set
                clear();
                // re-insert the filtered items
                for (IMGroup im : localContacts) {
                    add(im);
                }
            }
        }
    }

    static class ViewHolder {
        ImageView imGroupIcon;
        ImageView imGroupMute;
        TextView imGroupTitle;
        TextView imGroupOwner;
        TextView imGroupTimestamp;
        ImageView itemSelection;
    }
}

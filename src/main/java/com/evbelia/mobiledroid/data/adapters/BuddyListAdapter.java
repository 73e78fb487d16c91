/*
 * Shows agent contacts in a list and keeps two collections: the displayed list handed to
 * ArrayAdapter, and a master copy, originalItems, that filtering draws from. Every
 * notifyDataSetChanged re-sorts the displayed list by first or last name according to the user's
 * address-book setting, and getView builds names in the same order. The filter collects matches on
 * a worker thread under mLock, then rebuilds the displayed list through addContact, which merges
 * by system id instead of adding a duplicate. addContact, removeContact and remove keep
 * originalItems in step, so contacts hidden by a filter come back when it is cleared.
 */
package com.evbelia.mobiledroid.data.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.model.contacts.Contact;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.contacts.SortMode;
import com.evbelia.mobiledroid.model.contacts.comparable.FirstNameComparable;
import com.evbelia.mobiledroid.model.contacts.comparable.LastNameComparable;
import com.evbelia.mobiledroid.utils.PresenceFormatter;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.extensions.ImageViewExtensions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter for agent-buddies view.
 * Except as usual adapter behaviour provides a 'sort mode' - a hint for display name
 * of item (first name + last or last name + first name).
 */
public class BuddyListAdapter extends ActionListenerAdapter<ContactMX> {
    /**
     * Master copy of every known contact. clear() leaves it intact, which is how an empty filter
     * restores the full list. It is guarded by mLock because performFiltering reads it off the UI
     * thread.
     */
    private ArrayList<ContactMX> originalItems = new ArrayList<>();
    private final Object mLock = new Object();
    private SortMode sortMode = SortMode.FIRST_NAME;
    private Comparator<Contact> firstNameComparator = new FirstNameComparable();
    private Comparator<Contact> lastNameComparator = new LastNameComparable();
    private LayoutInflater layoutInflater;
    /**
     * The same list object that goes to the ArrayAdapter constructor, so sorting it here reorders
     * what getItem returns.
     */
    private List<ContactMX> contactsMX;
    private String selectedContactExtension = "";
    private BuddiesListViewCallback callback;
    private ContactItemFilter filter;
    private ViewHolder viewHolder;

    public BuddyListAdapter(int rowLayoutId, List<ContactMX> customersList) {
        super(AppContext.getAppContext(), R.layout.item_buddy_list, R.id.item_contact_mx_display_name, customersList);
        contactsMX = customersList;
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cloneItems(customersList);
    }

    @Override
    public void notifyDataSetChanged() {
        // Refresh the sort mode from user settings before sorting
        sortMode = UserSettings.getInstance().getAddressBookSort() == 0 ? SortMode.FIRST_NAME : SortMode.LAST_NAME;
        // Sorting comes before super.notifyDataSetChanged so the redraw already sees the new
        // order.
        switch (sortMode) {
            case FIRST_NAME:
                Collections.sort(contactsMX, firstNameComparator);
                break;
            case LAST_NAME:
                Collections.sort(contactsMX, lastNameComparator);
                break;
            default:
                break;
        }

        super.notifyDataSetChanged();
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ContactMX contactMX = contactsMX.get(position);

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_buddies_new, null, true);

            viewHolder = new ViewHolder();
            viewHolder.itemView                 = convertView.findViewById(R.id.vItemView);
            viewHolder.imageProfile       = (ImageView) convertView.findViewById(R.id.iv_chat_profile);
            viewHolder.displayName              = (TextView) convertView.findViewById(R.id.item_contact_mx_display_name);
            viewHolder.statusImage              = (ImageView) convertView.findViewById(R.id.item_contact_mx_status_image);
            viewHolder.statusNote               = (TextView) convertView.findViewById(R.id.item_contact_mx_status_note);
            viewHolder.itemContactMxCall        = (ImageView) convertView.findViewById(R.id.ivCall);

            convertView.setTag(viewHolder);
            // Lets ArrayAdapter bind its default text into the fresh view; displayName is set
            // again below, so that text does not stay.
            super.getView(position, convertView, parent);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (contactMX != null) {
            viewHolder.displayName.setText(contactMX.getDisplayName());
            // The name order changes only when both names are non-blank; otherwise the display
            // name set just above stays. For example, first "Ann" and last "Lee" show "Lee Ann" in
            // LAST_NAME mode, while a blank last name shows getDisplayName().
            switch (sortMode) {
                case FIRST_NAME:
                    if ( !(StringUtils.isBlank(contactMX.getFirstName() ) ||
                            StringUtils.isBlank(contactMX.getLastName())) ) {
                        viewHolder.displayName.setText(contactMX.getFirstName() + " " + contactMX.getLastName());
                    }
                    break;
                case LAST_NAME:
                    if ( !(StringUtils.isBlank(contactMX.getFirstName() ) ||
                            StringUtils.isBlank(contactMX.getLastName())) ) {
                        viewHolder.displayName.setText(contactMX.getLastName() + " " + contactMX.getFirstName());
                    }
                    break;
                default:
                    break;
            }

            ImageViewExtensions.loadCircleAvatarOrShowInitials( viewHolder.imageProfile, contactMX );

            viewHolder.statusImage.setImageResource(
                    PresenceFormatter.defaultFormatter().presenceResAtIndex(contactMX.getStatusPresence().getStatusPresence())
            );
            viewHolder.statusNote.setText(contactMX.providePrintableStatus());

            // Listeners are set on every bind, not only at inflation, because a recycled row must
            // report the contact it now shows. Clicks on the call icon reach the
            // OnActionItemClickListener with id R.id.ivCall.
            addListener(viewHolder.itemContactMxCall, R.id.ivCall, contactMX);
            // Whole-row clicks go to the separate BuddiesListViewCallback and are dropped while
            // none is set.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null){
                        callback.onItemViewClick(contactMX);
                    }
                }
            });
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return contactsMX != null ? contactsMX.size() : 0;
    }

    public void setCallback(BuddiesListViewCallback callback) {
        this.callback = callback;
    }

    /**
     * In this method we clone initial list items.
     */
    protected void cloneItems(List<ContactMX> items) {
        // Skips entries already present by equals, so an input of [A, A, B] gives [A, B].
        for (ContactMX itemMX : items) {
            if (!originalItems.contains(itemMX)) {
                originalItems.add(itemMX);
            }
        }
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ContactItemFilter();
        }

        return filter;
    }

    /**
     * Changing the selection also re-sorts and redraws the list through notifyDataSetChanged.
     */
    public void setSelectedItem(String extension) {
        selectedContactExtension = extension;
        notifyDataSetChanged();
    }

    public String getSelectedItem() {
        return selectedContactExtension;
    }

    public void addContact(ContactMX newContact) {
        // Matches by system id against the displayed rows only; an existing entry is updated in
        // place through modify instead of being duplicated.
        int sizeBefore = getCount();
        for (int i = 0; i < sizeBefore; i++) {
            ContactMX originalContact = getItem(i);
            if (originalContact.getSystemId().equals(newContact.getSystemId())) {
                originalContact.modify(newContact);
                notifyDataSetChanged();
                return;
            }
        }
        // A new contact goes into the displayed list and, unless already present by equals, into
        // the master copy, so it survives later filtering.
        add(newContact);
        synchronized (mLock) {
            if (!originalItems.contains(newContact)) {
                originalItems.add(newContact);
            }
        }
        notifyDataSetChanged();
    }

    public void removeContact(String contactSystemId) {
        // Removing a displayed row also drops it from originalItems through the overridden remove.
        int sizeBefore = getCount();
        for (int i = 0; i < sizeBefore; i++) {
            ContactMX originalContact = getItem(i);
            if (originalContact.getSystemId().equals(contactSystemId)) {
                remove(originalContact);
                notifyDataSetChanged();
                return;
            }
        }
        // A contact hidden by the current filter exists only in the master copy. Returning right
        // after the removal keeps the for-each loop from stepping on the changed list.
        synchronized (mLock) {
            for (ContactMX contact : originalItems) {
                if (contact.getSystemId().equals(contactSystemId)) {
                    originalItems.remove(contact);
                    return;
                }
            }
        }
    }

    public ContactMX modifyContact(ContactMX contact) {
        // Searches only displayed rows. Returns the merged instance, or null when no shown row has
        // that system id, for example because a filter hides it.
        int sizeBefore = getCount();
        for (int i = 0; i < sizeBefore; i++) {
            ContactMX originalContact = getItem(i);
            if (originalContact.getSystemId().equals(contact.getSystemId())) {
                originalContact.modify(contact);
                notifyDataSetChanged();
                return originalContact;
            }
        }
        return null;
    }

    /**
     * The prefix arrives lowercased. First name, last name and business phone match by prefix, and
     * the full name in either order matches by substring of the trimmed text. So "ann l" matches
     * first "Ann", last "Lee" through "ann lee". All three fields must be non-null.
     */
    private boolean checkMatch(ContactMX contactMX, String prefix) {
        String firstName = contactMX.getFirstName().toLowerCase();
        String lastName = contactMX.getLastName().toLowerCase();
        String extension = contactMX.getBusinessPhone().toLowerCase();

        return firstName.startsWith(prefix) ||
                lastName.startsWith(prefix) ||
                extension.startsWith(prefix) ||
                (firstName + " "+lastName).contains(prefix.trim()) ||
                (lastName + " "+firstName).contains(prefix.trim());
    }

    @Override
    public void remove(ContactMX object) {
        super.remove(object);
        synchronized (mLock) {
            originalItems.remove(object);
        }
    }

    private class ContactItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            // A null or empty query returns the master list itself, not a copy, with its full
            // count.
            if (constraint == null || constraint.length() == 0) {
                synchronized (mLock) {
                    filterResults.values = originalItems;
                    filterResults.count = originalItems.size();
                }
            } else {
                synchronized (mLock) {
                    String prefixString = constraint.toString().toLowerCase();
                    final ArrayList<ContactMX> values = new ArrayList<>();
                    final ArrayList<ContactMX> sourceItems = new ArrayList<>();
                    sourceItems.addAll(originalItems);

                    for (ContactMX contactMXAdapter : sourceItems) {
                        if (checkMatch(contactMXAdapter, prefixString)) {
                            values.add(contactMXAdapter);
                        }
                    }

                    filterResults.values = values;
                    filterResults.count = values.size();
                }
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            synchronized (mLock) {
                // Runs on the UI thread. The displayed list is cleared and each match is re-added
                // through addContact, which re-sorts after every addition. addContact skips
                // master-copy entries that are already present, so refilling does not grow
                // originalItems.
                ArrayList<ContactMX> filteredValues = (ArrayList<ContactMX>) results.values;
                notifyDataSetChanged();
                clear();

                for (ContactMX filteredValue : filteredValues) {
                    addContact(filteredValue);
                }
            }
        }
    }

    public interface BuddiesListViewCallback {
        void onItemViewClick(ContactMX contactMX);
    }
    
    static class ViewHolder {
        ImageView imageProfile;
        TextView displayName;
        ImageView statusImage;
        TextView statusNote;
        ImageView itemContactMxCall;
        View itemView;
    }
}

/*
 * Feeds a contact picker list whose rows can be marked selected, one at a time or several, and
 * narrowed by a search filter. The caller's contacts list is the ArrayAdapter's displayed list,
 * and originalItems holds every contact. setSortMode sorts both lists, the filter rebuilds the
 * displayed list from originalItems, and removeContact updates both. Selection is a flag on each
 * Contact: setSelectedContact sets it, getView draws it according to pickerType, and the selection
 * queries read originalItems, so rows hidden by a filter still count.
 */
package com.evbelia.mobiledroid.data.adapters.addressbook;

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
import com.evbelia.mobiledroid.model.contacts.Contact;
import com.evbelia.mobiledroid.model.contacts.SortMode;
import com.evbelia.mobiledroid.model.contacts.comparable.FirstNameComparable;
import com.evbelia.mobiledroid.model.contacts.comparable.LastNameComparable;
import com.evbelia.mobiledroid.model.contacts.comparable.SelectedContactComparable;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.fa.IconDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddressBookPickerAdapter extends ArrayAdapter<Contact>
{
    private ViewHolder viewHolder;
    /**
     * Fixed at construction; decides how getView draws the selection icon and whether
     * setSelectedContact clears other rows.
     */
    private PickerType pickerType;

    /**
     * The list passed to super, so ArrayAdapter's add, remove and clear change it in place;
     * getCount and getView read it directly.
     */
    private List<Contact> contacts;
    private LayoutInflater layoutInflater;

    /**
     * Every contact, whatever the filter; the source of each filter pass and of the selection
     * queries.
     */
    private ArrayList<Contact> originalItems = new ArrayList<>();
    private ContactItemFilter filter;
    private final Object mLock = new Object();

    private SortMode sortMode = SortMode.FIRST_NAME;
    private Comparator<Contact> firstNameComparator = new FirstNameComparable();
    private Comparator<Contact> lastNameComparator = new LastNameComparable();

    /**
     * contacts must not be null, since getCount and cloneItems read it without a check.
     */
    public AddressBookPickerAdapter(List<Contact> contacts, PickerType pickerType)
    {
        super(AppContext.getAppContext(), R.layout.item_address_book_picker_list, R.id.item_contact_title, contacts);
        this.pickerType = pickerType;
        this.contacts = contacts;
        layoutInflater = (LayoutInflater) AppContext.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cloneItems(contacts);
    }

    public void setSortMode(SortMode sortMode)
    {
        // A null mode falls back to the saved setting: 0 means FIRST_NAME, any other value
        // LAST_NAME.
        if(sortMode == null)
        {
            sortMode = UserSettings.getInstance().getAddressBookSort() == 0 ? SortMode.FIRST_NAME : SortMode.LAST_NAME;
        }
        this.sortMode = sortMode;
        // Sorts the shared list and originalItems in place, so filter results come back in the
        // same order.
        Comparator<Contact> comparator = null;
        switch (sortMode)
        {
            case FIRST_NAME:
                comparator = firstNameComparator;
                break;
            case LAST_NAME:
                comparator = lastNameComparator;
                break;
            case SELECTED_CONTACT:
                comparator = new SelectedContactComparable();
                break;
        }
        // A mode with no comparator here leaves both lists in their current order, yet sortMode is
        // still updated for getView.
        if (comparator != null)
        {
            Collections.sort(contacts, comparator);
            synchronized (mLock)
            {
                Collections.sort(originalItems, comparator);
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return contacts.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        Contact contact = contacts.get(position);
        if (view == null)
        {
            view = layoutInflater.inflate(R.layout.item_address_book_picker_list, null, true);
            viewHolder = new ViewHolder();
            viewHolder.itemName = (TextView) view.findViewById(R.id.item_contact_title);
            viewHolder.itemSelection = (ImageView) view.findViewById(R.id.item_contact_selection);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (contact != null)
        {
            viewHolder.itemName.setText(contact.getDisplayName());
            // The "First Last" or "Last First" form replaces the display name only when both parts
            // are non-blank; SELECTED_CONTACT keeps the display name.
            switch (sortMode)
            {
                case FIRST_NAME:
                    if (!StringUtils.isBlank(contact.getFirstName()) && !StringUtils.isBlank(contact.getLastName()))
                    {
                        viewHolder.itemName.setText(contact.getFirstName() + " " + contact.getLastName());
                    }
                    break;
                case LAST_NAME:
                    if (!StringUtils.isBlank(contact.getFirstName()) && !StringUtils.isBlank(contact.getLastName()))
                    {
                        viewHolder.itemName.setText(contact.getLastName() + " " + contact.getFirstName());
                    }
                    break;
            }
            // ONE_SELECTION shows a check only on selected rows, MULTIPLY_SELECTION always shows
            // either a check circle or an empty radio button, and MULTIPLY_EXCLUDE shows none.
            // Visibility is set in every case because row views are recycled.
            switch (pickerType)
            {
                case ONE_SELECTION:
                    viewHolder.itemSelection.setVisibility(contact.isSelected ? View.VISIBLE : View.GONE);
                    IconDrawable iconDrawable = new IconDrawable(getContext(), FontIcons.IC_CHECK)
                            .sizeRes(R.dimen.icon_size_list).colorRes(R.color.primary_dark);
                    viewHolder.itemSelection.setImageDrawable(iconDrawable);
                    break;
                case MULTIPLY_SELECTION:
                    viewHolder.itemSelection.setVisibility(View.VISIBLE);
                    viewHolder.itemSelection.setImageDrawable(
                            new IconDrawable(getContext(), contact.isSelected ?
                                    FontIcons.IC_CHECK_CIRCLE :
                                    FontIcons.IC_RADIO_BUTTON_UNCHECKED).sizeRes(R.dimen.icon_size_list)
                                    .colorRes(contact.isSelected ? R.color.icon_primary : R.color.background_light_color));
                    break;
                case MULTIPLY_EXCLUDE:
                    viewHolder.itemSelection.setVisibility(View.GONE);
                    break;
            }
        }
        return view;
    }

    public List<Contact> getContacts()
    {
        return contacts;
    }

    private static class ViewHolder
    {
        TextView itemName;
        ImageView itemSelection;
    }

    /**
     * A displayed match is removed from both lists; otherwise only originalItems is searched,
     * which covers contacts hidden by the filter. Returning right after each removal stops
     * iteration over the changed list.
     */
    public void removeContact(String systemId)
    {
        int count = getCount();
        for (int index = 0; index < count; index++)
        {
            Contact contact = getItem(index);
            if (contact.getSystemId().equals(systemId))
            {
                remove(contact);
                originalItems.remove(contact);
                notifyDataSetChanged();
                return;
            }
        }
        synchronized (mLock)
        {
            for (Contact contact : originalItems)
            {
                if (contact.getSystemId().equals(systemId))
                {
                    originalItems.remove(contact);
                    return;
                }
            }
        }
    }

    /**
     * Only displayed rows are searched; the matched instance is updated in place and returned, or
     * null if no displayed row has that system id.
     */
    public Contact modifyContact(Contact modified)
    {
        int count = getCount();
        for (int index = 0; index < count; index++)
        {
            Contact contact = getItem(index);
            if (contact.getSystemId().equals(modified.getSystemId()))
            {
                contact.modify(modified);
                notifyDataSetChanged();
                return contact;
            }
        }
        return null;
    }

    /**
     * Example in ONE_SELECTION: with rows A (selected) and B, calling with B's id and true leaves
     * A false and B true, and returns null. MULTIPLY_EXCLUDE sets the match and returns null. No
     * redraw is requested here.
     */
    public Contact setSelectedContact(String id, boolean checked)
    {
        int count = getCount();
        for (int index = 0; index < count; index++)
        {
            Contact contact = getItem(index);
            // In MULTIPLY_SELECTION, returns the match at once. In ONE_SELECTION, the loop
            // continues to clear every other shown row and returns null. Rows hidden by a filter
            // are cleared after the loop.
            if (contact.getId().equals(id))
            {
                contact.isSelected = checked;
                if (pickerType == PickerType.MULTIPLY_SELECTION)
                {
                    return contact;
                }
                continue;
            }
            if (pickerType == PickerType.ONE_SELECTION)
            {
                contact.isSelected = false;
            }
        }
        // This pass only clears; a matching contact hidden by the filter is not set to checked.
        if (pickerType == PickerType.ONE_SELECTION)
        {
            for (Contact contact : originalItems)
            {
                if (!contact.getId().equals(id))
                {
                    contact.isSelected = false;
                }
            }
        }
        return null;
    }

    /**
     * Reads originalItems, so selections hidden by the current filter are still returned.
     */
    public List<Contact> getSelectedContacts()
    {
        List<Contact> selected = new ArrayList<>();
        for (Contact contact : originalItems)
        {
            if (contact.isSelected)
            {
                selected.add(contact);
            }
        }
        return selected;
    }

    public List<Contact> getArrayContacts()
    {
        return new ArrayList<Contact>(contacts);
    }

    /**
     * Same source as getSelectedContacts, but stops at the first selected contact.
     */
    public boolean hasSelectedContacts()
    {
        for (Contact contact : originalItems)
        {
            if (contact.isSelected)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * No null check, so a null list fails here during construction.
     */
    protected void cloneItems(List<Contact> items)
    {
        for (Contact contact : items)
        {
            originalItems.add(contact);
        }
    }

    @Override
    public Filter getFilter()
    {
        if (filter == null)
        {
            filter = new ContactItemFilter();
        }
        return filter;
    }

    /**
     * Expects filterSequence already lowercased. A match is a prefix of first name, last name or
     * business phone, or the trimmed text inside "first last" or "last first"; for example, "lee
     * a" matches Ann Lee. All three fields must be non-null.
     */
    private boolean checkMatch(Contact contact, String filterSequence)
    {
        String firstName = contact.getFirstName().toLowerCase();
        String lastName = contact.getLastName().toLowerCase();
        String businessPhone = contact.getBusinessPhone().toLowerCase();

        if (firstName.startsWith(filterSequence) ||
                lastName.startsWith(filterSequence) ||
                businessPhone.startsWith(filterSequence) ||
                ((firstName + " " + lastName).contains(filterSequence.trim())) ||
                ((lastName + " " + firstName).contains(filterSequence.trim())))
        {
            return true;
        }
        return false;
    }

    public enum PickerType
    {
        ONE_SELECTION,
        MULTIPLY_SELECTION,
        MULTIPLY_EXCLUDE
    }

    private class ContactItemFilter extends Filter
    {
        /**
         * Runs on Filter's worker thread, so originalItems is copied under mLock before matching.
         * An empty or null query returns originalItems itself.
         */
        @Override
        protected FilterResults performFiltering(CharSequence filterText)
        {
            FilterResults result = new FilterResults();
            if (filterText != null && filterText.length() != 0)
            {
                synchronized (mLock)
                {
                    String filterSequence = filterText.toString().toLowerCase();
                    ArrayList<Contact> filteredList = new ArrayList<>();
                    ArrayList<Contact> theList = new ArrayList<>();
                    theList.addAll(originalItems);
                    for (int i = 0, count = theList.size(); i < count; i++)
                    {
                        Contact model = theList.get(i);
                        if (checkMatch(model, filterSequence))
                        {
                            filteredList.add(model);
                        }
                    }
                    result.values = filteredList;
                    result.count = filteredList.size();
                }
            }
            else
            {
                synchronized (mLock)
                {
                    result.values = originalItems;
                    result.count = originalItems.size();
                }
            }
            return result;
        }

        /**
         * clear empties only the displayed list, so even when the results are originalItems
         * itself, every contact is added back, in originalItems' order, which setSortMode keeps
         * sorted.
         */
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults)
        {
            synchronized (mLock)
            {
                ArrayList<Contact> filteredItems = (ArrayList<Contact>) filterResults.values;
                notifyDataSetChanged();
                clear();
                for (Contact item : filteredItems)
                {
                    add(item);
                }
            }
        }
    }
}

/*
 * Backs a contact list view with letter headers and a search filter. The caller's contacts list is
 * handed to ArrayAdapter as the displayed rows, and originalItems holds every contact for the
 * filter to search. Each filter pass clears the displayed list and refills it with the matches.
 * Add and remove keep both lists in step under mLock, while clear touches only the displayed list.
 * getView picks the name order from sortMode and shows a header wherever the first letter of the
 * display name changes; getPositionForSection scans for that letter to jump to it.
 */
package com.evbelia.mobiledroid.data.adapters.addressbook;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.model.contacts.Contact;
import com.evbelia.mobiledroid.model.contacts.ContactDevice;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.contacts.SortMode;
import com.evbelia.mobiledroid.model.contacts.comparable.FirstNameComparable;
import com.evbelia.mobiledroid.model.contacts.comparable.LastNameComparable;
import com.evbelia.mobiledroid.utils.PresenceFormatter;
import com.evbelia.mobiledroid.utils.StringUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@Deprecated
public class AddressBookListAdapterOld extends ArrayAdapter<Contact> implements SectionIndexer
{
    /**
     * Reassigned on every getView call, so it only describes the row being bound in that call.
     */
    private ViewHolder viewHolder;

    /**
     * The same list object passed to super, so ArrayAdapter's add, remove and clear change it in
     * place, and getCount and getView read rows straight from it.
     */
    private List<Contact> contacts;
    private LayoutInflater layoutInflater;

    /**
     * Every contact, whatever the current filter; guarded by mLock because filtering reads it off
     * the main thread.
     */
    private ArrayList<Contact> originalItems = new ArrayList<>();
    private ContactItemFilter filter;
    private final Object mLock = new Object();
    private Comparator<Contact> displayNameComparable = new DisplayNameComparable();

    /**
     * Section i is the character at index i: "#" is 0, "A" is 1, "Z" is 26.
     */
    private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private String selectedContactExtension = "";

    private boolean multiplySelection = false;


    /**
     * Only chooses how getView orders the name parts; nothing here sorts the list.
     */
    private SortMode sortMode = SortMode.FIRST_NAME;
    private Comparator<Contact> firstNameComparator = new FirstNameComparable();
    private Comparator<Contact> lastNameComparator = new LastNameComparable();

    public AddressBookListAdapterOld(Activity activity, List<Contact> contacts)
    {
        super(activity, R.layout.item_address_book_list, R.id.item_contact_mx_display_name, contacts);

        this.contacts = contacts;
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Seeds originalItems with the starting rows so the first filter pass has the full set to
        // search.
        cloneItems(contacts);
    }

    public void setSortMode(SortMode sortMode)
    {
        this.sortMode = sortMode;
    }

    /**
     * Empties only the displayed list; originalItems keeps every contact, which is what lets
     * publishResults refill the rows from it.
     */
    @Override
    public void clear()
    {
        if (contacts != null)
        {
            super.clear();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        Contact contact = contacts.get(position);
        if (view == null)
        {
            view = layoutInflater.inflate(R.layout.item_address_book_list, null, true);
            viewHolder = new ViewHolder();
            viewHolder.displayName = (TextView) view.findViewById(R.id.item_contact_mx_display_name);
            viewHolder.statusImage = (ImageView) view.findViewById(R.id.item_contact_mx_status_image);
            viewHolder.statusNote = (TextView) view.findViewById(R.id.item_contact_mx_status_note);
            viewHolder.statusLayout = (LinearLayout) view.findViewById(R.id.item_contact_mx_status_layout);

            view.setTag(viewHolder);
            super.getView(position, view, parent);
        }
        else
        {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (contact != null)
        {
            String displayName = contact.getDisplayName();
            viewHolder.displayName.setText(contact.getDisplayName());

            // "First Last" or "Last First" replaces the display name only when both parts are
            // non-blank, and any other mode keeps it; for example, Ann Lee under LAST_NAME reads
            // "Lee Ann".
            switch (sortMode)
            {
                case FIRST_NAME:
                    if (!StringUtils.isBlank(contact.getFirstName()) && !StringUtils.isBlank(contact.getLastName()))
                    {
                        viewHolder.displayName.setText(contact.getFirstName() + " " + contact.getLastName());
                    }
                    break;
                case LAST_NAME:
                    if (!StringUtils.isBlank(contact.getFirstName()) && !StringUtils.isBlank(contact.getLastName()))
                    {
                        viewHolder.displayName.setText(contact.getLastName() + " " + contact.getFirstName());
                    }
                    break;
            }

            // Rows are recycled, so non-ContactMX rows must hide the status layout or they could
            // show a previous row's presence.
            if(contact instanceof ContactMX)
            {
                viewHolder.statusImage.setImageResource(PresenceFormatter.defaultFormatter().presenceResAtIndex(((ContactMX) contact).getStatusPresence().getStatusPresence()));
                viewHolder.statusNote.setText(((ContactMX) contact).providePrintableStatus());
                viewHolder.statusLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.statusLayout.setVisibility(View.GONE);
            }
            // The header letter comes from the display name, not from the text shown above, and
            // needs a non-empty display name.
            char firstChar = displayName.toUpperCase().charAt(0);
            View v = view.findViewById(R.id.item_contact_section);
            // A header shows on the first row and wherever the letter differs from the row before;
            // otherwise it is hidden, since a recycled view may still show one. For example, Adam,
            // Alice, Bob give A, none, B.
            if (position == 0)
            {
                setSection(v, firstChar);
            }
            else
            {
                if (firstChar != contacts.get(position - 1).getDisplayName().toUpperCase().charAt(0))
                {
                    setSection(v, firstChar);
                }
                else
                {
                    v.setVisibility(View.GONE);
                }
            }

        }
        return view;
    }

    @Override
    public Object[] getSections()
    {
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++)
        {
            sections[i] = String.valueOf(mSections.charAt(i));
        }
        return sections;
    }

    /**
     * Linear scan for the first row whose display name starts with the section character, or -1
     * when none does; section 0 matches only names that begin with '#' itself.
     */
    @Override
    public int getPositionForSection(int section)
    {

        int position = 0;
        for (Contact item : contacts)
        {
            if (item.getDisplayName().toUpperCase().charAt(0) == mSections.charAt(section))
            {
                return position;
            }
            position++;
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position)
    {
        return 0;
    }


    private void setSection(View v, char firstChar)
    {
        v.setVisibility(View.VISIBLE);
        TextView sectionTv = (TextView) v.findViewById(R.id.item_contact_section_name);
        sectionTv.setText(String.valueOf(firstChar).toUpperCase());
    }

    /**
     * A null list leaves originalItems empty, so a later filter pass finds nothing to show.
     */
    protected void cloneItems(List<Contact> items)
    {
        if (items == null)
        {
            return;
        }
        // copy the list into originalItems.
        originalItems.addAll(items);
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

    public void setSelectedItem(String id)
    {
        selectedContactExtension = id;
        notifyDataSetChanged();
    }

    public String getSelectedItem()
    {
        return selectedContactExtension;
    }

    public void addContact(ContactMX contact)
    {
        // Goes into the displayed list and into originalItems, so a later filter pass keeps it.
        add(contact);
        synchronized (mLock)
        {
            originalItems.add(contact);
        }
        notifyDataSetChanged();
    }

    /**
     * Searches the displayed rows first; the overridden remove also drops the contact from
     * originalItems. Only when no displayed row matches, for example one hidden by the filter, is
     * originalItems searched directly; returning right after the removal stops the for-each from
     * stepping through the changed list. Any exception, such as a null system id, is printed and
     * swallowed.
     */
    public void removeContact(String systemId)
    {
        try
        {
            int count = getCount();
            for (int index = 0; index < count; index++)
            {
                Contact contact = getItem(index);
                if (contact.getSystemId().equals(systemId))
                {
                    remove(contact);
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
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Only displayed rows are searched, so a contact hidden by the filter is left as is and null
     * is returned. The adapter's own instance is updated in place; the ContactMX form of modify
     * runs when both sides are ContactMX.
     */
    public Contact modifyContact(Contact contact)
    {
        int count = getCount();
        for (int index = 0; index < count; index++)
        {
            Contact c = getItem(index);
            if (c.getSystemId().equals(contact.getSystemId()))
            {
                if (c instanceof ContactMX && contact instanceof ContactMX)
                {
                    ((ContactMX) c).modify((ContactMX) contact);
                }
                else
                {
                    c.modify(contact);
                }
                notifyDataSetChanged();
                return c;
            }
        }
        return null;
    }

    /**
     * Matches on getId, not the system id used by removeContact, and only among displayed rows;
     * the flag is set without any redraw.
     */
    public Contact setSelectedContact(String id, boolean checked)
    {
        int count = getCount();
        for (int index = 0; index < count; index++)
        {
            Contact contact = getItem(index);
            if (contact.getId().equals(id))
            {
                contact.isSelected = checked;
                return contact;
            }
        }
        return null;
    }

    /**
     * Reads the displayed list, so a selected contact hidden by the current filter is left out.
     */
    public List<Contact> getSelectedContacts()
    {
        List<Contact> selected = new ArrayList<>();
        for (Contact contact : contacts)
        {
            if (contact.isSelected)
            {
                selected.add(contact);
            }
        }
        return selected;
    }

    @Override
    public int getCount()
    {
        return contacts != null ? contacts.size() : 0;
    }

    public List<Contact> getContacts()
    {
        return contacts;
    }

    public List<Contact> getArrayContacts()
    {
        // A copy, so changes the caller makes to it do not reach the adapter's rows.
        return new ArrayList<Contact>(contacts);
    }

    private static class ViewHolder
    {
        private TextView displayName;
        private ImageView statusImage;
        private TextView statusNote;
        private LinearLayout statusLayout;
    }

    /**
     * filterSequence arrives already lowercased. Device contacts match when their display name
     * contains the trimmed text. Others match on a prefix of first name, last name or business
     * phone, or on the trimmed text inside "first last" or "last first": "ann l" matches Ann Lee
     * through "ann lee", "lee a" through "lee ann". The second branch needs non-null first name,
     * last name and business phone.
     */
    private boolean checkMatch(Contact contact, String filterSequence)
    {
        if(contact instanceof ContactDevice)
        {
            String displayName = contact.getDisplayName().toLowerCase();

            if (displayName.startsWith(filterSequence) || displayName.contains(filterSequence.trim()))
            {
                return true;
            }
            return false;
        }
        else
        {
            String firstName = contact.getFirstName().toLowerCase();
            String lastName = contact.getLastName().toLowerCase();
            String businessPhone = contact.getBusinessPhone().toLowerCase();

            if (firstName.startsWith(filterSequence) || lastName.startsWith(filterSequence) || businessPhone
                    .startsWith(filterSequence) ||
                    ((firstName + " " + lastName).contains(filterSequence.trim())) || ((lastName + " " + firstName)
                    .contains(filterSequence.trim())))
            {
                return true;
            }
            return false;
        }
    }

    class DisplayNameComparable implements Comparator<Contact>
    {
        @Override
        public int compare(Contact o1, Contact o2)
        {
            if (o1.getDisplayName() != null && o2.getDisplayName() != null)
                return o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName());
            return 0;
        }
    }

    public void setMultiplySelection(boolean multiplySelection)
    {
        this.multiplySelection = multiplySelection;
    }

    /*
        *  a custom filter that picks up matching items.
        ****/
    private class ContactItemFilter extends Filter
    {
        /**
         * Runs on Filter's worker thread, so originalItems is copied under mLock before matching.
         * An empty or null query returns originalItems itself rather than a copy.
         */
        @Override
        protected FilterResults performFiltering(CharSequence filter)
        {
            FilterResults result = new FilterResults();
            if (filter != null && filter.length() != 0)
            {
                int count;
                synchronized (mLock)
                {
                    String filterSequence = filter.toString().toLowerCase();
                    ArrayList<Contact> filteredList = new ArrayList<>();
                    ArrayList<Contact> theList = new ArrayList<>();
                    theList.addAll(originalItems);

                    count = theList.size();
                    for (int i = 0; i < count; i++)
                    {
                        Contact model = theList.get(i);
                        if(checkMatch(model, filterSequence))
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
                // add all items
                synchronized (mLock)
                {
                    result.values = originalItems;
                    result.count = originalItems.size();
                }
            }
            return result;
        }

        /*
        **  publish the filter.
        **/

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            synchronized (mLock)
            {
                ArrayList<Contact> filteredItems = (ArrayList<Contact>) results.values;
                notifyDataSetChanged();
                clear();
                for (Contact item : filteredItems)
                {
                    add(item);
                }
            }
        }
    }

    /**
     * Dropping it from originalItems too keeps a deleted contact from returning when the filter
     * changes or is cleared; publishResults uses clear, not remove, so filtering never shrinks
     * originalItems.
     */
    @Override
    public void remove(Contact object)
    {
        super.remove(object);
        synchronized (mLock)
        {
            originalItems.remove(object);
        }
    }
}

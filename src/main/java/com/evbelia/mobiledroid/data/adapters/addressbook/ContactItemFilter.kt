/*
 * Filters a contact list against typed text and hands the matches to an address book adapter.
 * performFiltering returns the whole list for a null or empty query. Otherwise it lowercases the
 * query and keeps the contacts that checkMatch accepts. publishResults then passes the resulting
 * list to the adapter's updateItems, but only while the weakly held adapter is still reachable.
 * Both steps lock on the original list.
 */
package com.evbelia.mobiledroid.data.adapters.addressbook

import android.widget.Filter
import com.evbelia.mobiledroid.model.contacts.Contact
import com.evbelia.mobiledroid.model.contacts.ContactDevice
import java.lang.ref.WeakReference

class ContactItemFilter(private val originalItems: List<Contact>, adapter: AddressBookListAdapter) : Filter() {

    /**
     * Held weakly so the filter does not keep the adapter alive; once it is collected,
     * publishResults drops the results.
     */
    private val adapterWeakReference: WeakReference<AddressBookListAdapter> = WeakReference(adapter)
    /**
     * The lock is the original list object itself, so filtering and publishing synchronize on that
     * one instance.
     */
    private val lock = originalItems

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val results = FilterResults()
        if (constraint.isNullOrEmpty()) {
            results.values = originalItems
            results.count = originalItems.size
        } else {
            synchronized(lock) {
                val comparableString = constraint.toString().toLowerCase()
                // Filter over a snapshot of the original items
                val filteredObjects = (ArrayList<Contact>() + originalItems).filter {
                    checkMatch(it, comparableString)
                }
                results.values = filteredObjects
                results.count = filteredObjects.size
            }
        }
        return results
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        synchronized(lock) {
            results?.let {
                adapterWeakReference.get()?.let { adapter ->
                    (it.values as? List<Contact>)?.let { list ->
                        adapter.updateItems(list)
                    }
                }
            }
        }
    }

    /**
     * Matching is case-insensitive: the query is lowercased by performFiltering and each field is
     * lowercased here. The non-null assertions require every field read for a contact's type to be
     * set.
     */
    private fun checkMatch(contact: Contact, comparableString: String): Boolean {
        if (contact is ContactDevice) {
            val displayName = contact.displayName!!.toLowerCase()
            return if (displayName.startsWith(comparableString) || displayName.contains(comparableString.trim())) {
                    true
            } else {
                false
            }
        } else {
            val first = contact.firstName!!.toLowerCase()
            val last = contact.lastName!!.toLowerCase()
            val number = contact.businessPhone!!.toLowerCase()

            // A prefix of first name, last name or business phone wins first. Otherwise the
            // trimmed query may fall across both names: "ann s" fails every prefix test for Ann
            // Smith but is found in "ann smith".
            return if (first.startsWith(comparableString) || last.startsWith(comparableString)
                || number.startsWith(comparableString)
            ) {
                true
            } else {
                val firstLastCombination = "$first $last"
                val lastFirstCombination = "$last $first"
                firstLastCombination.contains(comparableString.trim())
                || lastFirstCombination.contains(comparableString.trim())
            }
        }
    }

}

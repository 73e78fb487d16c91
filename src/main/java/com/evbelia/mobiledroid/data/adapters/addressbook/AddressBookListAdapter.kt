/*
 * Shows contacts in a RecyclerView, sorted and grouped under first-letter headers, with a
 * SectionIndexer for fast scrolling, text filtering and in-place edits. The constructor list feeds
 * both the base adapter's data and the originalItems copy; updateItems later replaces only data.
 * Each view holder gets the previous row's first letter, so it can decide on its own whether to
 * draw a header. Clicks go from the holder to this adapter, which acts as its
 * AddressBookViewHolderCallback, and on to the weakly held AddressBookListAdapterCallback.
 */
package com.evbelia.mobiledroid.data.adapters.addressbook

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SectionIndexer
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.contacts.Contact
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.contacts.SortMode
import com.evbelia.mobiledroid.model.contacts.comparable.FirstNameComparable
import com.evbelia.mobiledroid.model.contacts.comparable.LastNameComparable
import com.evbelia.mobiledroid.utils.PresenceFormatter
import com.evbelia.mobiledroid.utils.StringUtils
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.extensions.hide
import com.evbelia.mobiledroid.utils.extensions.loadCircleAvatarOrShowInitials
import com.evbelia.mobiledroid.utils.extensions.setClickListeners
import com.evbelia.mobiledroid.utils.extensions.show
import com.evbelia.mobiledroid.utils.logger.Logger
import com.evbelia.mobiledroid.view.components.listview.BaseRecyclerViewAdapter

import java.lang.ref.WeakReference
import java.util.Collections

class AddressBookListAdapter(
    context: Context,
    contacts: List<Contact>,
    callback: AddressBookListAdapterCallback
) :
    BaseRecyclerViewAdapter<Contact, AddressBookListAdapter.AddressBookViewHolder>(context, contacts),
    SectionIndexer,
    AddressBookViewHolderCallback {

    /**
     * Holds the index in data of each letter returned by getSections, in the same order. It is
     * lateinit and filled only by getSections, so getPositionForSection throws if it is called
     * before getSections.
     */
    private lateinit var sectionPositions: ArrayList<Int>
    /**
     * Copy of the constructor's list. filter() always searches this copy, so a new query does not
     * narrow an earlier result. updateItems() replaces data only; add() and remove() change both.
     */
    private val originalItems: MutableList<Contact> = ArrayList()
    /**
     * updateItems resets this from the user setting. Rows read that setting themselves through
     * setDisplayNameConsideringSortMode.
     */
    var sortMode = SortMode.FIRST_NAME
    /**
     * The callback is held weakly, so every forward below does nothing once the callback has been
     * collected.
     */
    private val callbackWeakReference: WeakReference<AddressBookListAdapterCallback>

    init {
        originalItems.addAll(contacts)
        callbackWeakReference = WeakReference(callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressBookViewHolder {
        // Passes this adapter as the holder callback, so holder clicks pass through the overrides
        // below.
        return AddressBookViewHolder.newInstance(inflater, parent, this)
    }

    override fun onBindViewHolder(holder: AddressBookViewHolder, position: Int) {
        // Takes the previous row's uppercased first letter, or null on row 0. For example, "Anna"
        // then "Adam" gives 'A' == 'A' and no header, while "Anna" then "Bob" shows a "B" header.
        val previousItemFirstChar = if (position > 0) {
            getItem(position - 1).displayName.toString().toUpperCase().first()
        } else {
            null
        }

        val item = getItem(position)
        holder.bind(item, previousItemFirstChar)
    }

    /**
     * Every read reports the result to the callback, so add and remove read it only to push the
     * new emptiness state.
     */
    override val isEmpty: Boolean get() {
        val empty = super.isEmpty
        callbackWeakReference.get()?.onContactListEmptinessChanged(empty)
        Logger.debug(javaClass, "Address isEmpty(): $empty, size: ${data.size}")
        return empty
    }

    override fun add(item: Contact) {
        super.add(item)
        // The item is also added to the filter source, so it survives the next filter call.
        synchronized(originalItems) { originalItems.add(item) }
        isEmpty
    }

    override fun remove(item: Contact) {
        super.remove(item)
        synchronized(originalItems) { originalItems.remove(item) }
        isEmpty
    }

    /**
     * Replaces only the visible data, not originalItems. It picks the comparator from the same
     * setting that row labels use (0 means first name, anything else last name), then redraws
     * every row.
     */
    fun updateItems(newObjects: List<Contact>) {
        data.clear()
        data.addAll(newObjects)

        sortMode = if (UserSettings.getInstance().addressBookSort == 0) {
            SortMode.FIRST_NAME
        } else {
            SortMode.LAST_NAME
        }

        when (sortMode) {
            SortMode.FIRST_NAME -> Collections.sort(data, FirstNameComparable())
            SortMode.LAST_NAME -> Collections.sort(data, LastNameComparable())
            else -> {
            }
        }

        notifyDataSetChanged()
    }

    /**
     * This and the three overrides below pass holder events on to the external callback.
     */
    override fun onContactClick(contact: Contact) {
        callbackWeakReference.get()?.onContactClick(contact)
    }

    override fun onContactLongClick(contact: Contact) {
        callbackWeakReference.get()?.onContactLongClick(contact)
    }

    override fun onMessageClick(contact: ContactMX) {
        callbackWeakReference.get()?.onMessageClick(contact)
    }

    override fun onCallClick(contact: Contact) {
        callbackWeakReference.get()?.onCallClick(contact)
    }

    /**
     * Builds one entry per distinct first letter, in data order. For example, [Anna, Adam, Bob]
     * gives sections ["A", "B"] and positions [0, 2]. Equal letters that are not next to each
     * other keep only their first position.
     */
    override fun getSections(): Array<out Any> {
        val sections: MutableList<String> = ArrayList()
        sectionPositions = ArrayList()
        for ((i, contact) in data.withIndex()) {
            // Refreshes the display name first, so the letters match what the rows show under the
            // current sort setting.
            contact.setDisplayNameConsideringSortMode()

            val displayName = contact.displayName!!.toUpperCase().first().toString()

            // do not add duplicate sections
            if (sections.contains(displayName)) {
                continue
            }
            sections.add(displayName)
            sectionPositions.add(i)
        }
        return sections.toTypedArray()
    }

    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        // sectionIndex must be within the array the last getSections call returned.
        return sectionPositions[sectionIndex]
    }

    fun filter(query: CharSequence) {
        // Hands the full originalItems list and this adapter to ContactItemFilter, with an empty
        // completion listener.
        ContactItemFilter(originalItems, this).filter(query, {})
    }

    fun modifyContact(contact: Contact): Contact? {
        // When systemId is empty it is filled from id, so the comparison below has a value to
        // match.
        if (StringUtils.isEmpty(contact.systemId)) {
            contact.systemId = contact.id
        }

        // indexOf matches by equals. The systemId check then confirms the stored item before it is
        // changed in place.
        val indexOf = data.indexOf(contact)
        if (indexOf >= 0) {

            val filter = data[indexOf]?.let { item ->
                item.systemId == contact.systemId
            } == true

            if (filter) {

                val item = data[indexOf]
                // When both objects are ContactMX, the smart cast selects the ContactMX form of
                // modify.
                if (item is ContactMX && contact is ContactMX) {
                    item.modify(contact)
                } else {
                    item?.modify(contact)
                }

                notifyItemChanged(indexOf)
                // Returns the stored, now updated, instance. Null means no matching row in data,
                // including rows hidden by the current filter.
                return item
            }
        }
        return null
    }

    /**
     * Binds one contact row. The row holds an optional letter header, an avatar, presence status
     * and message and call buttons.
     */
    class AddressBookViewHolder(
        itemView: View,
        private val callback: AddressBookViewHolderCallback
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val ivProfilePicture: ImageView = itemView.findViewById(R.id.ivProfilePicture)
        private val vSectionView: ConstraintHelper = itemView.findViewById(R.id.item_contact_section)
        private val tvSectionTitle: TextView = itemView.findViewById(R.id.item_contact_section_name)
        private val clContactContainer: View = itemView.findViewById(R.id.clContactItself)
        private val tvDisplayName: TextView = itemView.findViewById(R.id.item_contact_mx_display_name)
        private val ivStatusImage: ImageView = itemView.findViewById(R.id.item_contact_mx_status_image)
        private val tvStatusNote: TextView = itemView.findViewById(R.id.item_contact_mx_status_note)
        private val vStatusLayout: ConstraintHelper = itemView.findViewById(R.id.item_contact_mx_status_layout)
        private val ivSendMessage: View = itemView.findViewById(R.id.ivSendMessage)
        private val ivCall: View = itemView.findViewById(R.id.ivCall)

        /**
         * Set on every bind, so onClick always reports the contact currently shown.
         */
        private lateinit var contact: Contact

        fun bind(item: Contact, previousItemFirstChar: Char?) {
            contact = item

            // Listeners are set again on every bind because holders are recycled. The long-click
            // lambda captures this bind's item.
            setClickListeners(clContactContainer, ivSendMessage, ivCall)

            clContactContainer.setOnLongClickListener {
                callback.onContactLongClick(item)
                true
            }

            item.setDisplayNameConsideringSortMode()

            tvDisplayName.text = item.displayName
            handleAvatar(item)
            handleStatus(item)
            handleSection(item, previousItemFirstChar)
        }

        override fun onClick(view: View) {
            when (view.id) {
                R.id.clContactItself -> {
                    callback.onContactClick(contact)
                }
                R.id.ivCall -> {
                    callback.onCallClick(contact)
                }
                R.id.ivSendMessage -> {
                    // Message taps on contacts that are not ContactMX are ignored.
                    callback.onMessageClick(contact as? ContactMX ?: return)
                }
            }
        }

        companion object {
            fun newInstance(
                inflater: LayoutInflater,
                parent: ViewGroup?,
                callback: AddressBookViewHolderCallback
            ): AddressBookViewHolder {

                return inflater.inflate(R.layout.item_address_book_new, parent, false)
                    .let { view ->
                        AddressBookViewHolder(view, callback)
                    }
            }
        }

        /**
         * Only ContactMX rows show an avatar; other rows hide the image.
         */
        private fun handleAvatar(item: Contact) {
            val userMX = item as? ContactMX
            if (userMX == null) {
                ivProfilePicture.hide()
            } else {
                ivProfilePicture.show()
                ivProfilePicture.loadCircleAvatarOrShowInitials(userMX)
            }
        }

        /**
         * ContactMX rows show a presence icon loaded by Glide and a status note. statusPresence
         * must be non-null for them, or !! throws. Other contacts hide the whole status layout.
         */
        private fun handleStatus(contact: Contact) {
            (contact as? ContactMX)?.let { userMX ->
                vStatusLayout.show()

                Glide.with(AppContext.getAppContext())
                    .load(
                        PresenceFormatter.defaultFormatter()
                            .presenceResAtIndex(userMX.statusPresence!!.getStatusPresence())
                    )
                    .into(ivStatusImage)

                tvStatusNote.text = userMX.providePrintableStatus()
            } ?: vStatusLayout.hide()
        }

        /** Handles displaying of section for contact item in list.
         * Section should be displayed only for first element with second starting from different character */
        private fun handleSection(contact: Contact, previousItemFirstChar: Char?) {
            val displayName = contact.displayName!!.toUpperCase()
            val firstChar = displayName.first()

            // Row 0 always gets a header, whatever previousItemFirstChar holds.
            if (adapterPosition == 0) {
                showSection(title = firstChar)

            } else {
                when {
                    previousItemFirstChar == null -> showSection(title = firstChar)
                    firstChar != previousItemFirstChar -> {
                        showSection(title = firstChar)
                    }
                    else -> {
                        vSectionView.hide()
                    }
                }
            }
        }

        private fun showSection(title: Char) {
            vSectionView.show()
            tvSectionTitle.text = title.toString().toUpperCase()
        }
    }
}

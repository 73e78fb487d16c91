/*
 * Lets the recents adapter ask its owner for contact lookups by event id and report row clicks.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile.recents

import com.evbelia.mobiledroid.model.event.Event

interface RecentAdapterCallback {

    fun findContactBySystem(eventId: Int, contactId: String)

    fun findContactByBusinessPhone(eventId: Int, businessPhone: String)

    fun onRecentClick(event: Event)

}

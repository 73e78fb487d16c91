/*
 * Receives a clicked row's event from a recents view holder.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile.recents

import com.evbelia.mobiledroid.model.event.Event

interface RecentViewHolderCallback {

    fun onRecentClick(event: Event)

}

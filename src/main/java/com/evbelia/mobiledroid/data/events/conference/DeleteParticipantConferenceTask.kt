/*
 * Removes one participant item from the active conference when the event's confId matches the held
 * conference. Both the conference and the item ids are compared case-sensitively. Only the first
 * item whose id equals the event's id is removed. Controllers are notified only when something was
 * removed.
 */
package com.evbelia.mobiledroid.data.events.conference

import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.comm.csta.calls.DeleteParticipantConferenceEvent
import com.evbelia.mobiledroid.controller.ControllerObservable
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager

class DeleteParticipantConferenceTask(private val cstaPacket: DeleteParticipantConferenceEvent) :
    Runnable {   override fun run() {
        val callConference = PhoneLineManager.getInstance().callConference
        if (callConference != null && callConference.confId.equals(
                cstaPacket.confId, ignoreCase = false
            )
        ) {
            val iterator = callConference.items.iterator()
            while (iterator.hasNext()) {
                val callConferenceItem = iterator.next()
                if (callConferenceItem.id.equals(cstaPacket.id, ignoreCase = false)) {
                    // The removal goes through the collection, not the iterator, so the return
                    // below ends the loop before the iterator is advanced over the changed
                    // collection.
                    callConference.items.remove(callConferenceItem)

                    AppContext.getObservable()
                        .notifyControllers(ControllerObservable.Message.PHONE_LINES_MODIFIED)
                    return
                }
            }
        }
    }
}

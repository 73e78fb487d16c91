/*
 * Applies a participant update to the active conference by copying the event's mute flag and name
 * onto the first item whose id matches. The conference must match the event's confId
 * case-sensitively. No notification is sent when nothing matches.
 */
package com.evbelia.mobiledroid.data.events.conference

import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.comm.csta.calls.UpdateParticipantConferenceEvent
import com.evbelia.mobiledroid.controller.ControllerObservable
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager

class UpdateParticipantConferenceTask(private val cstaPacket: UpdateParticipantConferenceEvent) :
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
                    // A null mute in the event throws here, before the name is set, so the item
                    // keeps its old values.
                    callConferenceItem.mute = cstaPacket.mute!!
                    callConferenceItem.name = cstaPacket.name

                    AppContext.getObservable()
                        .notifyControllers(ControllerObservable.Message.PHONE_LINES_MODIFIED)
                    return
                }
            }
        }
    }
}

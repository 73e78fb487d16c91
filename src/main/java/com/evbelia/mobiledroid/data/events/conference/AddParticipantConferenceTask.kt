/*
 * Turns an add-participant conference event into a conference item, attaches a contact to it, and
 * appends it to the conference that PhoneLineManager holds. If the event has no participId, a
 * ContactMX is built from the item's own name, logonId and callId. Otherwise the contact is looked
 * up by id, and the task stops if none is found. An added item's confId is copied onto the phone
 * line session for its callId, and then controllers are told the phone lines changed.
 */
package com.evbelia.mobiledroid.data.events.conference

import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.comm.csta.calls.AddParticipantConferenceEvent
import com.evbelia.mobiledroid.controller.ControllerObservable
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager
import com.evbelia.mobiledroid.utils.logger.Logger

class AddParticipantConferenceTask(private val cstaPacket: AddParticipantConferenceEvent) :
    Runnable {   override fun run() {
        val callConferenceItem = cstaPacket.toCallConferenceItem()
        Logger.info(javaClass, "csta STATE 1=: ${callConferenceItem.callId}")
        Logger.info(javaClass, "csta STATE 1=: ${cstaPacket.participId}")
        Logger.info(javaClass, "csta STATE 1=: ${callConferenceItem.confId}")
        Logger.info(javaClass, "csta STATE 1=: ${PhoneLineManager.getInstance().callConference}")
        if (cstaPacket.participId == null) {
            // No directory contact: build one from the item's own data
            val participant = ContactMX()
            participant.displayName = callConferenceItem.name
            participant.businessPhone = callConferenceItem.logonId
            participant.id = callConferenceItem.callId
            callConferenceItem.participant = participant
        } else {
            val participant =
                LocalDataProvider.getInstance().contactMXDao.findById(cstaPacket.participId)
                    ?: return

            callConferenceItem.participant = participant
        }

        val callConference = PhoneLineManager.getInstance().callConference
        // With no active conference the prepared item is simply dropped and controllers are not
        // notified.
        if (callConference != null) {
            callConference.items.add(callConferenceItem)
            // A failure while tagging the session is only printed, so the item stays in the
            // conference and the notification below still fires.
            try {
                if (callConferenceItem != null) {
                    callConferenceItem.callId?.let {
                        PhoneLineManager.getInstance().getPhoneLineSession(it).conferenceId = callConferenceItem.confId
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            AppContext.getObservable()
                .notifyControllers(ControllerObservable.Message.PHONE_LINES_MODIFIED)
        }


    }
}

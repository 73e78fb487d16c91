/*
 * Clears PhoneLineManager's conference when the delete event names it, then notifies controllers.
 * The confId match is case-sensitive, so "Conf1" does not match "conf1". If no conference is held
 * or the ids differ, nothing changes and no notification is sent.
 */
package com.evbelia.mobiledroid.data.events.conference

import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.comm.csta.calls.DeleteConferenceEvent
import com.evbelia.mobiledroid.controller.ControllerObservable
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager

class DeleteCallConferenceTask(private val cstaPacket: DeleteConferenceEvent) : Runnable {   override fun run() {
        val confId = cstaPacket.confId
        val callConference = PhoneLineManager.getInstance().callConference
        if (callConference != null
            && callConference.confId.equals(confId, ignoreCase = false)
        ) {
            PhoneLineManager.getInstance().callConference = null

            AppContext.getObservable()
                .notifyControllers(ControllerObservable.Message.PHONE_LINES_MODIFIED)
        }
    }
}

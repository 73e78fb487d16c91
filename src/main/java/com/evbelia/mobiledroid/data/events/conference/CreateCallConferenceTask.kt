/*
 * Builds a conference from the create event and stores it as PhoneLineManager's single conference,
 * then notifies controllers that phone lines changed.
 */
package com.evbelia.mobiledroid.data.events.conference

import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.comm.csta.calls.CreateCallConferenceEvent
import com.evbelia.mobiledroid.controller.ControllerObservable
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager

class CreateCallConferenceTask(private val cstaPacket: CreateCallConferenceEvent) : Runnable {   override fun run() {
        val conference = cstaPacket.toCallConference()
        // This assignment replaces any conference already held, together with its items, without
        // checking its id.
        PhoneLineManager.getInstance().callConference = conference

        AppContext.getObservable()
            .notifyControllers(ControllerObservable.Message.PHONE_LINES_MODIFIED)
    }
}

/*
 * Applies a recording-state event to its phone line. It looks the line up by id, copies the active
 * and available flags into the line's call info, notifies controllers that phone lines changed,
 * and then posts the same flags on the RxBus. Events for unknown line ids are dropped.
 */
package com.evbelia.mobiledroid.data.events

import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.comm.csta.calls.recording.RecordStateEvent
import com.evbelia.mobiledroid.controller.ControllerObservable
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager
import com.evbelia.mobiledroid.mvvm.bus.CallRecordStateBusEvent
import com.evbelia.mobiledroid.mvvm.bus.RxBus

class CallRecordStateTask(private val cstaPacket: RecordStateEvent) : Runnable {

    override fun run() {
        val phoneLine = PhoneLineManager.getInstance().getPhoneLine(cstaPacket.phoneLineId) ?: return

        // The !! throws if the packet lacks either flag, so in that case neither controllers nor
        // the bus are notified.
        phoneLine.callInfo.isCallRecordActive = cstaPacket.isActive()!!
        phoneLine.callInfo.isCallRecordAvailable = cstaPacket.isAvailable()!!

        AppContext.getObservable().notifyControllers(ControllerObservable.Message.PHONE_LINES_MODIFIED, cstaPacket.phoneLineId)

        RxBus.send(CallRecordStateBusEvent(cstaPacket.isActive()
                ?: false, cstaPacket.isAvailable()
                ?: false, cstaPacket.phoneLineId))
    }
}

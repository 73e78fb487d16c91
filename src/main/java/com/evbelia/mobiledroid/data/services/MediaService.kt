/*
 * Declares the call media operations an implementation must provide: starting and ending audio or
 * video calls per callee, sending DTMF, muting, speakerphone and camera control, volume
 * adjustment, and starting and stopping the underlying service. A callback receives failures as
 * CstaPacket results, and MEDIA_SERVICE holds the string name for this service.
 */
package com.evbelia.mobiledroid.data.services

import com.evbelia.janus.model.Callee
import com.evbelia.mobiledroid.comm.csta.CstaPacket
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback
import com.evbelia.mobiledroid.model.CallInfo

interface MediaService {
    fun turnOnVideo(callee: Callee)

    fun turnOffVideo(callee: Callee)

    fun stopVideoSend(callee: Callee)

    fun sendDTMF(virtualCode: String)

    fun hangupCall(callee: Callee)

    fun hangupCall()

    fun makeCall(callee: Callee)

    fun makeVideo(callee: Callee)

    fun startService()

    fun stopService()

    fun restoreCall(callee: Callee)

    fun setMicrophoneMute(callee: Callee): Boolean

    fun setSpeakerphoneOn(callInfo: CallInfo?): Boolean

    fun setOnFailureCallback(onFailureCallback: AsyncCallback<CstaPacket>)

    fun isServiceRunning(): Boolean

    fun stopVideoReceive()

    fun switchCamera(callee: Callee): Boolean

    fun updateSettings()

    fun adjustVolume(action: Int): Boolean

    fun isMicrophoneMute(): Boolean

    fun isSpeakerphoneOn(): Boolean

    fun isWiredHeadsetOn(): Boolean

    companion object {
        const val MEDIA_SERVICE = "com.evbelia.MediaService"
    }
}

/*
 * Bridges the app's MediaService calls to a separate JanusService: commands leave as intents
 * carrying an action string and an "EXTRA_DATA" payload, started through start(), and events come
 * back as broadcasts whose action is the JanusService class name. The inner receiver handles those
 * events. It turns registration results into SIP status and device assignment, updates each phone
 * line's video flags, republishes streams on RxBus and plays tones through one MediaPlayer.
 * setModeInCall stores the audio focus request it makes, and releaseAudioFocus later abandons it
 * once no line is active. The companion flags attached and needShutdown are written by the
 * receiver and read by makeCall's rejection check and by registration handling. makeCall goes
 * through the Janus service when the device type is DEVICE, and through the CSTA communication
 * manager otherwise.
 */
package com.evbelia.mobiledroid.data.services.system

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.widget.Toast

import com.evbelia.janus.JanusService
import com.evbelia.janus.model.Callee
import com.evbelia.janus.model.Credentials
import com.evbelia.janus.model.RegistrationResult
import com.evbelia.janus.model.WebRtcAudioParameters
import com.evbelia.janus.model.WebRtcStream
import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket
import com.evbelia.mobiledroid.comm.csta.CstaPacket
import com.evbelia.mobiledroid.comm.csta.MakeCallResponsePacket
import com.evbelia.mobiledroid.controller.ControllerObservable
import com.evbelia.mobiledroid.controller.calls.CallController
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.MakeCallAsyncCallbackImpl
import com.evbelia.mobiledroid.data.services.MediaService
import com.evbelia.mobiledroid.holder.DataHolder
import com.evbelia.mobiledroid.model.AssignDeviceType
import com.evbelia.mobiledroid.model.CallInfo
import com.evbelia.mobiledroid.model.User
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManagerHelper
import com.evbelia.mobiledroid.mvvm.bus.Distributor
import com.evbelia.mobiledroid.mvvm.bus.RxBus
import com.evbelia.mobiledroid.mvvm.bus.SipMediaChangeEvent
import com.evbelia.mobiledroid.mvvm.bus.VideoEndCallBusEvent
import com.evbelia.mobiledroid.mvvm.bus.VideoLocalStreamBusEvent
import com.evbelia.mobiledroid.mvvm.bus.VideoRemoteStreamBusEvent
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallActivity
import com.evbelia.mobiledroid.utils.BluetoothBroadcastReceiver
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.logd
import com.evbelia.mobiledroid.utils.extensions.logi
import com.evbelia.mobiledroid.utils.logger.Logger
import com.evbelia.mobiledroid.view.activities.main.MainActivity

import javax.inject.Inject

/**
 * Creating an instance registers the broadcast receiver at once, so service events reach it from
 * construction on.
 */
class JanusServiceWrapper @Inject constructor(
    private val context: Context,
) : MediaService {

    companion object {
        /**
         * Set true on a "registered" result and false on "offline" or "registration_failed"; while
         * false, isCallReject refuses calls of device type DEVICE.
         */
        @JvmStatic
        var attached = false
        /**
         * Cleared by stopService when it really stops the service, and by the receiver after
         * acting on it; if stopService skips because a line is busy, the receiver still clears the
         * flag, so the shutdown is not retried.
         */
        @JvmStatic
        var needShutdown = false // when set, the service is stopped on the next registration event
    }

    private var janusReceiver: JanusBroadcastReceiver

    /**
     * Written on a "registered" result through the instance that SystemServiceWrapper returns, not
     * through the receiver's own reference to this wrapper.
     */
    var masterId: Int = 0

    private var failureCallback: AsyncCallback<CstaPacket>? = null

    private val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Holds the last request built by setModeInCall; stays null until the first call, so
     * releaseAudioFocus does nothing before then.
     */
    private var focusRequest: AudioFocusRequest? = null

    /**
     * The filter action equals the action that hangupCall broadcasts, so self-sent hangups reach
     * the same receiver; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
     */
    init {
        janusReceiver = JanusBroadcastReceiver(this)
        context.registerReceiver(
            janusReceiver,
            IntentFilter(JanusService::class.java.name),
            Context.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Copies only the non-null session fields and the server address into Credentials, so missing
     * values keep the Credentials defaults; the outcome returns later as EVENT_REGISTRATION
     * broadcasts.
     */
    override fun startService() {
        logd(this, "startService")
        val credentials = Credentials()
        val userSettings = UserSettings.getInstance()
        val webRtcAudioParameters = getWebRTCAudioParameter(userSettings)
        val sessionUser: User = userSettings.getSessionUser()
        if (sessionUser.getUserName() != null) {
            credentials.userName = sessionUser.getUserName()
        }
        if (sessionUser.getDisplayName() != null) {
            credentials.displayName = sessionUser.getDisplayName()
        }
        if (sessionUser.getMxPinPassword() != null) {
            credentials.password = sessionUser.getMxPinPassword()
        }
        if (UserSettings.getInstance().getServerAddress() != null) {
            credentials.serverAddress = UserSettings.getInstance().getServerAddress()
        }

        val intent = Intent(context, JanusService::class.java)
        intent.action = "ACTION_START_SERVICE"
        intent.putExtra("EXTRA_DATA", credentials)
        intent.putExtra("EXTRA_AUDIO_PARAMETERS", webRtcAudioParameters)
        start(intent)
    }
    /**
     * Refuses to stop while any line is active or delivered, so a running call is never cut by a
     * shutdown request; needShutdown is reset only when the stop really happens.
     */
    override fun stopService() {
        logd(this, "try stopService")
        if (PhoneLineManager.getInstance().hasAnyActiveOrDeliveredLine()) {
            logd(this, "stopService skip, hasAnyActiveOrDeliveredLine")
        } else {
            logd(this, "stopService")
            needShutdown = false
            context.stopService(Intent(context, JanusService::class.java))
        }
    }
    override fun setOnFailureCallback(onFailureCallback: AsyncCallback<CstaPacket>) {
        failureCallback = onFailureCallback
    }
    /**
     * Looks at no more than 10 running services from ActivityManager and matches by class name;
     * returns false when JanusService is not among them.
     */
    override fun isServiceRunning(): Boolean {
        val manager = context.getSystemService(
            Context.ACTIVITY_SERVICE
        ) as ActivityManager
        for (service in manager.getRunningServices(
            10
        )) {
            if (JanusService::class.java.name == service.service.className) {
                return true
            }
        }
        return false
    }
    /**
     * Builds the same audio parameters as startService from the current settings.
     */
    override fun updateSettings() {
        val settings = UserSettings.getInstance()
        val webRtcAudioParameters = getWebRTCAudioParameter(settings)
        val intent = Intent(context, JanusService::class.java)
        intent.action = "ACTION_PARAMETERS_UPDATE"
        intent.putExtra("EXTRA_AUDIO_PARAMETERS", webRtcAudioParameters)
        // A service that is not running reads the parameters when it starts.
        if (isServiceRunning()) start(intent)
    }
    /**
     * Arguments are positional: echo canceler, noise suppressor, automatic gain control, low
     * latency, stereo IO; the order must match the WebRtcAudioParameters constructor.
     */
    private fun getWebRTCAudioParameter(preferences: UserSettings): WebRtcAudioParameters {
        return WebRtcAudioParameters(
            preferences.isEnableAcousticEchoCanceler(),
            preferences.isEnableNoiseSuppressor(),
            preferences.isEnableAutomaticGainControl(),
            preferences.isLowLatency(),
            preferences.isStereoIO()
        )
    }

    /**
     * Dispatches on the integer "EXTRA_EVENT_TYPE"; an intent that is null or has no extras is
     * ignored. Most branches read a WebRtcStream from "EXTRA_DATA" and use !!, so a missing
     * payload throws inside onReceive.
     */
    private class JanusBroadcastReceiver(val janusServiceWrapper: JanusServiceWrapper) : BroadcastReceiver() {
        /**
         * At most one player exists: playMedia replaces it, onAccepted only stops it, and a hangup
         * stops, releases and nulls it.
         */
        var mediaPlayer: MediaPlayer? = null

        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                val extras = intent.extras
                if (extras != null) {
                    logd(this, "onReceive:${extras.getInt("EXTRA_EVENT_TYPE")}")
                    when (extras.getInt("EXTRA_EVENT_TYPE")) {
                        // With needShutdown set, the registration result is not read at all, so
                        // SIP status and device assignment stay unchanged.
                        JanusService.EVENT_REGISTRATION -> {
                            logd(this, "EVENT_REGISTRATION")
                            if (needShutdown) {
                                val mediaService = SystemServiceWrapper.getService("com.evbelia.MediaService") as MediaService
                                mediaService.stopService()
                                needShutdown = false
                                return
                            }
                            val regResult = extras.getSerializable("EXTRA_DATA") as RegistrationResult?
                            onRegistration(context, regResult!!)
                        }

                        // The Bluetooth headset is enabled before the looping outgoing tone
                        // starts; the tone runs until an accept or a hangup stops it.
                        JanusService.EVENT_CALLING -> {
                            logd(this, "EVENT_CALLING")
                            BluetoothBroadcastReceiver.enableBTHeadset()
                            val callId = extras.getString("EXTRA_DATA")
                            onCalling(context, callId!!)
                        }

                        // Creates the phone line session for a call the service reports as
                        // outgoing.
                        JanusService.EVENT_OUTGOING_CALL -> {
                            logd(this, "EVENT_OUTGOING_CALL")
                            val callee = extras.getParcelable<Callee>("EXTRA_DATA")
                            onCallee(callee)
                        }

                        // Only the last flag is set here (true); the three video positions are
                        // passed as null.
                        JanusService.EVENT_ESTABLISHED -> {
                            val establishedStream =
                                extras.getSerializable("EXTRA_DATA") as WebRtcStream?
                            logd(this, "EVENT_ESTABLISHED $establishedStream")
                            PhoneLineManagerHelper.updatePhoneLineVIDParams(
                                establishedStream!!.extension,
                                establishedStream.globaCallId,
                                null, null, null, true
                            )
                        }

                        // Records whether video is sent, then publishes the local stream for the
                        // video screen.
                        JanusService.EVENT_LOCAL_STREAM -> {
                            val localStream =
                                extras.getSerializable("EXTRA_DATA") as WebRtcStream?
                            logd(this, "EVENT_LOCAL_STREAM $localStream")
                            logd(this, "extension ${localStream!!.extension};hasIncomingVideo ${localStream.hasIncomingVideo};hasOutgoingVideo ${localStream.hasOutgoingVideo}")
                            PhoneLineManagerHelper.updatePhoneLineVIDParams(
                                localStream.extension,
                                localStream.globaCallId,
                                null, localStream.hasOutgoingVideo, null, null
                            )
                            RxBus.send(VideoLocalStreamBusEvent(localStream))
                        }

                        JanusService.EVENT_REMOTE_STREAM -> {
                            val remoteStream =
                                extras.getSerializable("EXTRA_DATA") as WebRtcStream?
                            logd(this, "EVENT_REMOTE_STREAM $remoteStream")
                            PhoneLineManagerHelper.updatePhoneLineVIDParams(
                                remoteStream!!.extension,
                                remoteStream.globaCallId,
                                null, null, remoteStream.hasIncomingVideo, null
                            )
                            RxBus.send(VideoRemoteStreamBusEvent(remoteStream))
                        }

                        // Clears the sending-video flag and reuses the local stream event, so
                        // listeners see the preview end through the same channel.
                        JanusService.EVENT_STOP_PREVIEW -> {
                            val stopPreview =
                                extras.getSerializable("EXTRA_DATA") as WebRtcStream?
                            logd(this, "EVENT_STOP_PREVIEW $stopPreview")
                            PhoneLineManagerHelper.updatePhoneLineVIDParams(
                                stopPreview!!.extension,
                                stopPreview.globaCallId,
                                null, false, null, null
                            )
                            RxBus.send(VideoLocalStreamBusEvent(stopPreview))
                        }

                        // Handled like a remote stream: the incoming-video flag comes from the
                        // stream, and the remote stream event is published again.
                        JanusService.EVENT_DISABLE_VIDEO -> {
                            val disableVideo =
                                extras.getSerializable("EXTRA_DATA") as WebRtcStream?
                            logd(this, "EVENT_DISABLE_VIDEO $disableVideo")
                            PhoneLineManagerHelper.updatePhoneLineVIDParams(
                                disableVideo!!.extension,
                                disableVideo.globaCallId,
                                null, null, disableVideo.hasIncomingVideo, null
                            )
                            RxBus.send(VideoRemoteStreamBusEvent(disableVideo))
                        }

                        // Updates incoming video and publishes it, switches the headset route,
                        // then onAccepted sets communication mode and stops the ringback tone.
                        JanusService.EVENT_CALL_ACCEPT -> {
                            val acceptedStream =
                                extras.getSerializable("EXTRA_DATA") as WebRtcStream?
                            logd(this, "EVENT_CALL_ACCEPT $acceptedStream")
                            PhoneLineManagerHelper.updatePhoneLineVIDParams(
                                acceptedStream!!.extension,
                                acceptedStream.globaCallId,
                                null, null, acceptedStream.hasIncomingVideo, null
                            )
                            RxBus.send(VideoRemoteStreamBusEvent(acceptedStream))
                            BluetoothBroadcastReceiver.enableHeadset()
                            onAccepted()
                        }

                        // Unmuting and turning the speaker off first leaves the device in a
                        // default audio state for the next call, whatever the hangup code.
                        JanusService.EVENT_CALL_HANGUP -> {
                            val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                            if (audioManager.isMicrophoneMute){
                                audioManager.setMicrophoneMute(false)
                            }
                            if (audioManager.isSpeakerphoneOn) {
                                audioManager.setSpeakerphoneOn(false)
                            }
                            val streamHangup =
                                extras.getSerializable("EXTRA_DATA") as WebRtcStream?
                            logd(this, "EVENT_CALL_HANGUP $streamHangup")
                            if (isPlaying()) {
                                mediaPlayer?.stop()
                            }
                            mediaPlayer?.release()
                            mediaPlayer = null
                            // Both video flags are cleared, and then the remote stream and
                            // end-call events are published so video screens can close.
                            PhoneLineManagerHelper.updatePhoneLineVIDParams(
                                streamHangup!!.extension,
                                streamHangup.globaCallId,
                                null, false, false, null
                            )
                            RxBus.send(VideoRemoteStreamBusEvent(streamHangup))
                            RxBus.send(VideoEndCallBusEvent(streamHangup))
                            // Focus is abandoned and the headset is disabled only when no active
                            // line remains, so hanging up one of two calls leaves the other's
                            // audio route alone.
                            if (!PhoneLineManager.getInstance().hasAnyActiveLine()) {
                                BluetoothBroadcastReceiver.disableHeadset()
                                janusServiceWrapper.releaseAudioFocus()
                            }
                            // For codes 600, 404 and 410 a non-looping busy tone plays and the
                            // line is ended through a PhoneLineId with call and device id "0"; any
                            // other code only marks the matching session inactive, and only if it
                            // is not already cleared.
                            if (listOf(600, 404, 410).contains(streamHangup.code)) {
                                logd(this, "mediaplayer handling!!!!:${streamHangup.extension}")
                                playMedia(context, R.raw.softphone_busy, false)
                                val id = PhoneLineId()
                                id.setCallId("0")
                                id.setDeviceId("0")
                                id.setExtension(streamHangup.extension)
                                PhoneLineManager.getInstance().endCall(id)
                            } else {
                                val phoneLine = PhoneLineManagerHelper.getPhoneLineSessionByExtension(
                                    streamHangup.extension, streamHangup.globaCallId
                                )
                                if (phoneLine != null) {
                                    if (!phoneLine.isCleared()) phoneLine.getCallInfo().setActive(false)
                                }
                            }
                        }

                        // Shows the service's error text as a short toast; a missing error payload
                        // throws at the !!.
                        JanusService.EVENT_ERROR -> {
                            val error = extras.getSerializable("EXTRA_DATA") as com.evbelia.janus.model.Error?
                            logd(this, "EVENT_ERROR ${error!!.errorMessage}")
                            Toast.makeText(context, error.errorMessage, Toast.LENGTH_SHORT).show()
                        }

                        else -> {
                            logd(this, "UNKNOWN")
                            onUnhandled()
                        }
                    }
                }
            }
        }

        /**
         * Maps the result code to SIP status. "registered" assigns a DEVICE and sends
         * ACTION_REGISTER with the masterId back to the service; "registration_failed" falls back
         * to ADDRESS assignment. Unknown codes are ignored.
         */
        fun onRegistration(context: Context, regResult: RegistrationResult) {
            logd(this, "Registration result:${regResult.code}")
            when (regResult.code) {
                "registering" -> Distributor.sipStatusSubject.onNext(MainActivity.SipStatus.WAIT)
                "registered" -> {
                    attached = true
                    RemoteDataProvider.getInstance().getCommunicationManager().assignDevice(AssignDeviceType.DEVICE, null)
                    val masterId = regResult.masterId
                    val mediaService = SystemServiceWrapper.getService("com.evbelia.MediaService") as JanusServiceWrapper
                    mediaService.masterId = regResult.masterId
                    val intent = Intent(context, JanusService::class.java)
                    intent.action = "ACTION_REGISTER"
                    intent.putExtra("EXTRA_DATA", regResult.masterId)
                    context.startForegroundService(intent)
                }
                "offline" -> {
                    attached = false
                    Distributor.sipStatusSubject.onNext(MainActivity.SipStatus.OFFLINE)
                }
                "helper" -> Distributor.sipStatusSubject.onNext(MainActivity.SipStatus.ONLINE)
                "registration_failed" -> {
                    attached = false
                    Distributor.sipStatusSubject.onNext(MainActivity.SipStatus.ERROR)
                    RemoteDataProvider.getInstance().getCommunicationManager().assignDevice(AssignDeviceType.ADDRESS, null)
                }
            }
        }

        /**
         * The call id is only logged; the outgoing tone loops until stopped.
         */
        fun onCalling(context: Context, callId: String) {
            logd(this, "onCalling: $callId")
            playMedia(context, R.raw.softphone_outgoing, true)
        }

        /**
         * Stops the tone without releasing the player; the next playMedia or a hangup releases it.
         */
        fun onAccepted() {
            janusServiceWrapper.setModeInCall()
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.SIP_MEDIA_CHANGE)
            if (isPlaying() && mediaPlayer != null) {
                mediaPlayer!!.stop()
            }
        }

        /**
         * A null callee logs an error. Otherwise a session is created with an empty id for the
         * callee's extension and contact name, and the returned session is only null-checked.
         */
        fun onCallee(callee: Callee?) {
            val phoneline =
                if (callee == null) null else PhoneLineManager.getInstance().createPhoneLineSession(
                    PhoneLineId.createEmpty(callee.extension), callee.contactName, ""
                )
            if (phoneline == null) {
                loge(this, "Err: callee is null")
                return
            }
        }

        fun onUnhandled() {
            logd(this, "Unhandled action")
        }

        fun playMedia(context: Context, resourceId: Int, looping: Boolean) {
            // Only one player exists at a time. A sound that is still playing is stopped, and any
            // previous player is released before the new one replaces it.
            if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
            }
            mediaPlayer?.release()
            mediaPlayer = null

            // prepare() is synchronous, so onReceive waits until the raw resource is ready; the
            // voice-call stream type sends the tone to the in-call audio path.
            mediaPlayer = MediaPlayer().also {
                it.setDataSource(context, Uri.parse("android.resource://${context.packageName}/$resourceId"))

                it.setAudioStreamType(
                    AudioManager.STREAM_VOICE_CALL
                )

                it.isLooping = looping
                it.prepare()
                it.start()
            }
        }

        /**
         * MediaPlayer.isPlaying can throw in an invalid player state; the exception is logged and
         * the method reports false rather than failing the hangup or accept path.
         */
        fun isPlaying(): Boolean {
            try {
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    return true
                }
            } catch (ex: Exception) {
                Logger.warning(javaClass, ex.message)
            }

            return false
        }
    }

    /**
     * focusRequest is not cleared afterwards, so later calls abandon the same request again.
     */
    private fun releaseAudioFocus() {
        focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
    }

    /**
     * Requests full focus for voice communication and accepts a delayed grant; the empty listener
     * ignores later focus changes. The request is stored before the request is made, so
     * releaseAudioFocus works even when focus is not granted. Afterwards it switches to
     * communication mode, unmutes and turns the speaker off.
     */
    fun setModeInCall() {
        val audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build())
            .setAcceptsDelayedFocusGain(true)
            .setOnAudioFocusChangeListener{}
            .build()


        focusRequest = audioFocusRequest
        val result = audioManager.requestAudioFocus(audioFocusRequest)
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
            logi(this, "audio focus request granted !")
        else
            logi(this, "audio focus request not granted !")

        if (audioManager.mode !=AudioManager.MODE_IN_COMMUNICATION) {
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        }
        if (audioManager.isMicrophoneMute) {
            audioManager.setMicrophoneMute(false)
        }
        if (audioManager.isSpeakerphoneOn) {
            audioManager.setSpeakerphoneOn(false);
        }
    }

    /**
     * Rejects the call, holds other lines, fills in own and group extensions, and sets call audio
     * mode before routing the call. The route is the Janus service for DEVICE assignment and a
     * CSTA makeCall otherwise.
     */
    override fun makeCall(callee: Callee) {
        val remoteDataProvider = RemoteDataProvider.getInstance()

        val assignDeviceType = remoteDataProvider.getCommunicationManager().getAssignDeviceType()
        val ownExtension = UserSettings.getInstance().getSessionUser().getExtensionNumber()

        // For example, with two sessions open, or with DEVICE assignment while attached is false,
        // the user gets the call_rejected message and nothing else happens.
        if (isCallReject(assignDeviceType) || ownExtension == null) {
            AppContext.getObservable().notifyControllers(
                ControllerObservable.Message.EXTERNAL_MESSAGE,
                context.getString(R.string.call_rejected)
            )
            return
        }

        // When any line is active, holdOthers receives a fresh PhoneLineId.
        if (PhoneLineManager.getInstance().hasAnyActiveLine())
            PhoneLineManager.getInstance().holdOthers(PhoneLineId())

        callee.ownExtension = ownExtension

        // With agent roles enabled, the active role supplies the group extension: its extension
        // for DEVICE assignment, its name otherwise; with no matching role it stays unchanged.
        if (UserSettings.getInstance().isEnableAgentRoles()) {
            val agentRole = LocalDataProvider.getInstance().getAgentRoleDao()
                .findByRoleId(DataHolder.getInstance().getActiveRole())

            if (agentRole != null) {
                callee.groupExtension =
                    if (assignDeviceType == AssignDeviceType.DEVICE) agentRole.getExtension() else agentRole.getName()
            }
        }

        // Audio mode and focus are set before the call starts, and both notification channels then
        // tell listeners that media state changed.
        setModeInCall()

        AppContext.getObservable().notifyControllers(ControllerObservable.Message.SIP_MEDIA_CHANGE)
        RxBus.send(SipMediaChangeEvent())

        if (assignDeviceType == AssignDeviceType.DEVICE) {
            val makeCallIntent = Intent(context, JanusService::class.java)
            makeCallIntent.action = "ACTION_CALL"
            makeCallIntent.putExtra("EXTRA_DATA", callee)
            start(makeCallIntent)
            // The video screen opens only on this path, so a video call under another assignment
            // type starts without it.
            if (callee.enableVideo) {
                VideoCallActivity.start(
                    AppContext.getAppContext(), callee, true, true
                )
            }
        } else {
            // Failures pass straight to MakeCallAsyncCallbackImpl. Success casts the result to
            // MakeCallResponsePacket and applies !!, so a null result or another packet type
            // throws.
            val callback: AsyncCallback<*> = MakeCallAsyncCallbackImpl(callee.extension)
            remoteDataProvider.getCommunicationManager().makeCall(
                callee.extension, callee.groupExtension, object : AsyncCallback<CstaPacket?> {
                    override fun onFailure(caught: Throwable) {
                        callback.onFailure(caught)
                    }

                    override fun onFailure(result: CSTAErrorEventPacket) {
                        callback.onFailure(result)
                    }

                    override fun onSuccess(result: CstaPacket?) {
                        (callback as MakeCallAsyncCallbackImpl).onMakeCallResponse((result as MakeCallResponsePacket?)!!, callee)
                    }
                }
            )
        }
    }
    /**
     * Sets enableVideo before delegating, so makeCall opens the video screen when the device type
     * is DEVICE.
     */
    override fun makeVideo(callee: Callee) {
        Logger.info(javaClass, "manual start VideoCallActivityIntent:${callee}")
        callee.enableVideo = true
        makeCall(callee)
    }
    /**
     * Sends no command to the service; it broadcasts EVENT_CALL_HANGUP within the app package with
     * a stream holding only extension and global call id, so the receiver runs the normal hangup
     * cleanup.
     */
    override fun hangupCall(callee: Callee) {
        val webRTCStream = WebRtcStream()
        webRTCStream.extension = callee.extension
        webRTCStream.globaCallId = callee.globalCallId
        val intent = Intent(JanusService::class.java.name)
        intent.setPackage(context.packageName)
        intent.putExtra("EXTRA_DATA", webRTCStream)
        intent.putExtra("EXTRA_EVENT_TYPE", JanusService.EVENT_CALL_HANGUP)
        context.sendBroadcast(intent)
    }
    override fun restoreCall(callee: Callee) {
        val intent = Intent(context, JanusService::class.java)
        intent.action = "ACTION_RESTORE_CALL"
        intent.putExtra("EXTRA_DATA", callee)
        start(intent)
    }
    /**
     * With callInfo, it forces communication mode, toggles the speaker and records the new state
     * on callInfo. For example, off becomes on and the method returns true. With null it turns the
     * speaker off and abandons focus.
     */
    override fun setSpeakerphoneOn(callInfo: CallInfo?): Boolean {
        if (callInfo != null) {
            logi(this, "setSpeakerphoneOn:extension=${callInfo.getExtension()};isSpeakerphoneOn=${audioManager.isSpeakerphoneOn};mode=${audioManager.mode}")
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            audioManager.setSpeakerphoneOn(!audioManager.isSpeakerphoneOn)
            callInfo.setOnSpeaker(audioManager.isSpeakerphoneOn)
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.SIP_MEDIA_CHANGE)
            RxBus.send(SipMediaChangeEvent())
            logi(this, "isSpeakerphoneOn:${audioManager.isSpeakerphoneOn}")
        } else {
            audioManager.setSpeakerphoneOn(false)
            releaseAudioFocus()
            logi(this, "abandonAudioFocus")
        }
        return audioManager.isSpeakerphoneOn
    }
    /**
     * Toggles the local microphone mute, then tells the service ACTION_MUTE or ACTION_UNMUTE to
     * match the new state; returns that new state.
     */
    override fun setMicrophoneMute(callee: Callee): Boolean {
        audioManager.isMicrophoneMute = !audioManager.isMicrophoneMute
        AppContext.getObservable().notifyControllers(ControllerObservable.Message.SIP_MEDIA_CHANGE)
        RxBus.send(SipMediaChangeEvent())
        val intent = Intent(context, JanusService::class.java)
        if (isMicrophoneMute()) {
            intent.action = "ACTION_MUTE"
        } else {
            intent.action = "ACTION_UNMUTE"
        }
        intent.putExtra("EXTRA_DATA", callee)
        start(intent)
        return audioManager.isMicrophoneMute
    }
    override fun isMicrophoneMute(): Boolean {
        return audioManager.isMicrophoneMute
    }
    override fun isSpeakerphoneOn(): Boolean {
        return audioManager.isSpeakerphoneOn
    }
    override fun isWiredHeadsetOn(): Boolean {
        return audioManager.isWiredHeadsetOn
    }
    /**
     * action is passed as the adjustment direction for the voice-call stream with the system
     * volume UI shown; the result is always true.
     */
    override fun adjustVolume(action: Int): Boolean{
        audioManager.adjustSuggestedStreamVolume(action, AudioManager.STREAM_VOICE_CALL, AudioManager.FLAG_SHOW_UI)
        return true
    }
    /**
     * Uses the currently viewed line's extension; with no such line nothing is sent.
     */
    override fun sendDTMF(virtualCode: String) {
        val line = CallController.currentViewLine
        if (line != null) {
            val callee = Callee()
            callee.extension = line.getExtension()
            callee.dtmfCommand = virtualCode
            val dtmfIntent = Intent(context, JanusService::class.java)
            dtmfIntent.action = "ACTION_DTMF"
            dtmfIntent.putExtra("EXTRA_DATA", callee)
            start(dtmfIntent)
        }
    }
    /**
     * Sends the same action as turnOffVideo.
     */
    override fun stopVideoSend(callee: Callee) {
        val intent = Intent(context, JanusService::class.java)
        intent.action = "ACTION_STOP_VIDEO_SEND"
        intent.putExtra("EXTRA_DATA", callee)
        start(intent)
    }
    override fun turnOnVideo(callee: Callee) {
        val intent = Intent(context, JanusService::class.java)
        intent.action = "ACTION_START_VIDEO_SEND"
        intent.putExtra("EXTRA_DATA", callee)
        start(intent)
    }
    override fun turnOffVideo(callee: Callee) {
        val intent = Intent(context, JanusService::class.java)
        intent.action = "ACTION_STOP_VIDEO_SEND"
        intent.putExtra("EXTRA_DATA", callee)
        start(intent)
    }
    /**
     * Returns true as soon as the intent is started, whatever the service does with it.
     */
    override fun switchCamera(callee: Callee): Boolean {
        val intent = Intent(context, JanusService::class.java)
        intent.action = "ACTION_SWITCH_CAMERA_SEND"
        intent.putExtra("EXTRA_DATA", callee)
        start(intent)
        return true
    }
    override fun hangupCall() {}
    override fun stopVideoReceive() {}

    /**
     * Any one condition rejects the call: a line not yet established, two or more sessions, or
     * DEVICE assignment without a registered attachment.
     */
    private fun isCallReject(deviceType: AssignDeviceType): Boolean {
        return PhoneLineManager.getInstance().hasAnyNotEstablished() ||
                PhoneLineManager.getInstance().getSessionCount() >= 2 ||
                (deviceType == AssignDeviceType.DEVICE && !attached)
    }
    /**
     * Every command goes through startForegroundService, so the service must enter the foreground
     * soon after each start, as Android requires.
     */
    fun start(intent: Intent) {
        logd(this, "start:startService")
        context.startForegroundService(intent)
    }
}

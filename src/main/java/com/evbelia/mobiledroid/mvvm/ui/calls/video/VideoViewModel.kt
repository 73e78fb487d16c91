/*
 * Drives a video call screen for one phone line, which is found from the `callee` extension and
 * global call id. It seeds its state from that line's call info in `onCreate`. After that it keeps
 * the state current from `RxBus` events and tells the UI through LiveData values and
 * `PublishSubject` signals. User actions go to the media service, the phone call data provider or
 * `PhoneLineManager`. Assign `callee` before `onCreate`, because the session lookup, the contact
 * lookup and the initial flags all depend on it.
 */
package com.evbelia.mobiledroid.mvvm.ui.calls.video

import android.app.Application
import android.content.Intent

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.evbelia.janus.model.Callee
import com.evbelia.janus.model.WebRtcStream
import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.impl.PhoneCallDataProviderImpl
import com.evbelia.mobiledroid.data.services.MediaService
import com.evbelia.mobiledroid.data.services.system.SystemServiceWrapper
import com.evbelia.mobiledroid.model.CallInfo
import com.evbelia.mobiledroid.model.ParkedCall
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManagerHelper
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import com.evbelia.mobiledroid.mvvm.base.SingleLiveEvent
import com.evbelia.mobiledroid.mvvm.bus.CallHangupBusEvent
import com.evbelia.mobiledroid.mvvm.bus.CallRecordStateBusEvent
import com.evbelia.mobiledroid.mvvm.bus.CallUpdateActiveLineInfo
import com.evbelia.mobiledroid.mvvm.bus.HeldRetrievedBusEvent
import com.evbelia.mobiledroid.mvvm.bus.HoldRetrieveBusEvent
import com.evbelia.mobiledroid.mvvm.bus.ParkCallAddedBusEvent
import com.evbelia.mobiledroid.mvvm.bus.RxBus
import com.evbelia.mobiledroid.mvvm.bus.SipMediaChangeEvent
import com.evbelia.mobiledroid.mvvm.bus.VideoEndCallBusEvent
import com.evbelia.mobiledroid.mvvm.bus.VideoLocalStreamBusEvent
import com.evbelia.mobiledroid.mvvm.bus.VideoRemoteStreamBusEvent
import com.evbelia.mobiledroid.mvvm.bus.VideoUpdateActiveLineEvent
import com.evbelia.mobiledroid.mvvm.call.HoldCallAsyncCallback
import com.evbelia.mobiledroid.mvvm.call.RetrieveCallAsyncCallback
import com.evbelia.mobiledroid.utils.extensions.logi
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMain
import com.evbelia.mobiledroid.view.activities.calls.conference.MakeConferenceActivity

import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

/**
 * `BaseViewModel` supplies `addSubscription` and `onErrorConsumer`, which the bus subscriptions
 * below use.
 */
class VideoViewModel @Inject constructor(application: Application, private val rxBus: RxBus) :
    BaseViewModel(application) {

    /**
     * Set by `setCalledUserContact`. If no business-phone match exists, it falls back to the
     * contact DAO's owner record.
     */
    var contact: ContactMX? = null
    /**
     * The service is fetched by a string key and cast. If the registered object is not a
     * `MediaService`, the cast throws `ClassCastException` when the view model is built.
     */
    private val mediaService: MediaService =
        SystemServiceWrapper.getService("com.evbelia.MediaService") as MediaService
    private val phoneCallDataProvider: PhoneCallDataProviderImpl =
        RemoteDataProvider.getInstance().phoneCallDataProvider
    /**
     * Every session lookup and every event match in this class uses this value's extension.
     * `videoUpdateLineConsumer` can replace it while the screen is open.
     */
    var callee: Callee? = null

    /**
     * Fires only for hangups of this screen's line. `endCallSubject` fires for every hangup event,
     * whatever line it belongs to.
     */
    val callHangupSubject = PublishSubject.create<Unit>()
    val endCallSubject = PublishSubject.create<Unit>()
    val videoEndCallSubject = PublishSubject.create<Unit>()
    val videoStreamsSubject = PublishSubject.create<Unit>()
    val videoUpdateLineSubject = PublishSubject.create<Callee>()

    private val videoLocalStream = SingleLiveEvent<WebRtcStream>()
    private val videoRemoteStream = SingleLiveEvent<WebRtcStream>()
    private val videoUpdateLine = SingleLiveEvent<Callee>()
    /**
     * Carries no payload. It only tells observers to re-read the speaker, mute and record state.
     */
    val audioControl = SingleLiveEvent<Unit>()
    private val isOnHold = SingleLiveEvent<Boolean>()

    private val isOnRemoteHold = MutableLiveData(false)
    /**
     * Shows whichever hold source changed last, not the two combined. For example, if local hold
     * becomes true and a later remote event sets remote hold to false, the mediator reads false.
     */
    val isOnHoldMediator = MediatorLiveData<Boolean>().apply {
        this.addSource(isOnHold) {
            this.value = it
        }
        this.addSource(isOnRemoteHold) {
            this.value = it
        }
    }

    val isOnPark = MutableLiveData(false)
    val callInfo = MutableLiveData<CallInfo>()
    /**
     * These flags are plain fields, not observable. The UI has to read them again after an
     * `audioControl` tick or a hold change.
     */
    var isCallRecordActive = false
    var isCallRecordAvailable = false
    var isCameraFlipped = false
    var isSurfaceSwapped = false

    private fun getPhoneLineSession(callee: Callee?): PhoneLineSession? =
        PhoneLineManagerHelper.getPhoneLineSessionByExtension(callee?.extension, callee?.globalCallId)

    /**
     * Same lookup as the overload above, but keyed on the current `callee`. Its result can change
     * after `videoUpdateLineConsumer` replaces `callee`.
     */
    private fun getPhoneLineSession(): PhoneLineSession? =
        PhoneLineManagerHelper.getPhoneLineSessionByExtension(callee?.extension, callee?.globalCallId)

    /**
     * Each bus subscription filters by event type, extracts the payload and delivers it to the
     * main thread through `ioToMain`. The consumers are properties declared further down. This
     * only works because the method runs from `onCreate`, after every property initializer has
     * run.
     */
    private fun subscribeEvents() {

        addSubscription(
            rxBus.filter(VideoUpdateActiveLineEvent::class.java)
                .map { it.callee }
                .compose(ioToMain())
                .subscribe(videoUpdateLineConsumer, onErrorConsumer)
        )

        addSubscription(
            rxBus.filter(CallHangupBusEvent::class.java)
                .map { it.phoneLineId }
                .compose(ioToMain())
                .subscribe(callHangupConsumer, onErrorConsumer)
        )

        addSubscription(
            rxBus.filter(VideoEndCallBusEvent::class.java)
                .map { it.stream }
                .compose(ioToMain())
                .subscribe(videoEndCallConsumer, onErrorConsumer)
        )

        addSubscription(
            rxBus.filter(HoldRetrieveBusEvent::class.java)
                .compose(ioToMain())
                .subscribe(callHoldRetrieveConsumer, onErrorConsumer)
        )

        addSubscription(
            rxBus.filter(CallRecordStateBusEvent::class.java)
                .compose(ioToMain())
                .subscribe(callRecordConsumer, onErrorConsumer)
        )

        addSubscription(
            rxBus.filter(SipMediaChangeEvent::class.java)
                .compose(ioToMain())
                .map { Unit }
                .subscribe(sipMediaChangeConsumer, onErrorConsumer)
        )

        addSubscription(
            rxBus.filter(VideoLocalStreamBusEvent::class.java)
                .map { it.stream }
                .compose(ioToMain())
                .subscribe(videoLocalStreamConsumer, onErrorConsumer)
        )

        addSubscription(
            rxBus.filter(VideoRemoteStreamBusEvent::class.java)
                .map { it.stream }
                .compose(ioToMain())
                .subscribe(videoRemoteStreamConsumer, onErrorConsumer)
        )

        addSubscription(
            rxBus.filter(ParkCallAddedBusEvent::class.java)
                .map { it.parkedCall }
                .compose(ioToMain())
                .subscribe(callParkAddedConsumer, onErrorConsumer)
        )

        addSubscription(
            rxBus.filter(HeldRetrievedBusEvent::class.java)
                .compose(ioToMain())
                .subscribe(callHeldRetrievedConsumer, onErrorConsumer)
        )

        addSubscription(
            rxBus.filter(CallUpdateActiveLineInfo::class.java)
                .map { it.callInfo }
                .compose(ioToMain())
                .subscribe(callUpdateActiveLineInfoConsumer, onErrorConsumer)
        )
    }

    /**
     * Resolve the contact first, then subscribe, then seed state from the live session. Events
     * that arrive after subscription will then overwrite the seeded values.
     */
    fun onCreate() {
        logi(this, "onCreate:${callee}")
        setCalledUserContact()
        subscribeEvents()

        getPhoneLineSession()?.callInfo?.let {
            isOnPark.value = it.isOnPark()
            isOnHold.value = it.isOnHold()
            isOnRemoteHold.value = it.isOnRemoteHold()
            isCallRecordActive = it.isCallRecordActive()
            isCallRecordAvailable = it.isCallRecordAvailable()
            fixExtension(it)
        }
        // Headset plugged in with speaker on: speaker turned off. No headset: speaker turned on.
        // Headset plugged in with speaker already off: nothing changes.
        if (mediaService.isWiredHeadsetOn() && mediaService.isSpeakerphoneOn()) {
            turnSpeaker(false)
        } else if (!mediaService.isWiredHeadsetOn()) {
            turnSpeaker(true)
        }
    }

    /**
     * When the call info's extension disagrees with its line id's extension, `callee` is re-keyed
     * to the line id's extension. Later lookups and event matches then use the line's own
     * extension.
     */
    private fun fixExtension(callInfo: CallInfo) {
        if (callInfo.extension != callInfo.phoneLineId.extension) {
            callee?.extension = callInfo.phoneLineId.extension
        }
    }

    /**
     * These getters read the session again on every call. Each returns false when no session
     * matches `callee`.
     */
    fun isOnHold() = getPhoneLineSession()?.callInfo?.isOnHold() ?: false

    fun isOnRemoteHold() = getPhoneLineSession()?.callInfo?.isOnRemoteHold() ?: false

    fun isOnParkCall() = getPhoneLineSession()?.callInfo?.isOnPark() ?: false

    fun isLineEstablished() =
        getPhoneLineSession()?.phoneLineStatus == PhoneLineSession.PhoneLineStatus.LINE_ESTABLISHED

    fun isHideVideo() = getPhoneLineSession()?.callInfo?.isHideVideo ?: false

    fun hasLocalVideo() = getPhoneLineSession()?.callInfo?.isLocalVideo ?: false

    fun hasRemoteVideo() = getPhoneLineSession()?.callInfo?.isRemoteVideo ?: false

    /*// ----------------------------------------------------------------------------------------------t-
// -----------------------------------------------------------------------------------------------
// ------------------------------------------- ACTIONS  -------------------------------------------
// -----------------------------------------------------------------------------------------------
// ----------------------------------------------------------------------------------------------*/

    private fun setCalledUserContact() {
        // The contact is matched on the call's contact extension. If there is no session or no
        // match, the owner record is used, so `contact` is null only when the owner lookup also
        // returns null.
        val callInfo = getPhoneLineSession()?.callInfo
        contact = if (callInfo != null) {
            LocalDataProvider.getInstance().contactMXDao.findByBusinessPhone(callInfo.contactExtension)
        } else null
        contact = contact ?: LocalDataProvider.getInstance().contactMXDao.owner
    }

    /**
     * `enableVideo` is set on the callee before the media service sees it.
     */
    private fun turnOnVideo() {
        callee?.let {
            it.enableVideo = true
            mediaService.turnOnVideo(it)
        }
    }

    /**
     * When `hideVideo` is true, the line's VID parameters are updated with `true` before
     * transmission stops. Without it, only the callee flag and the media service change.
     */
    fun turnOffVideo(hideVideo: Boolean = false) {
        callee?.let {
            if (hideVideo) {
                PhoneLineManagerHelper.updatePhoneLineVIDParams(it.extension, it.globalCallId, true)
            }
            it.enableVideo = false
            mediaService.turnOffVideo(it)
        }
    }

    private fun turnSpeaker(isOn: Boolean) {
        val callInfo = getPhoneLineSession()?.callInfo
        // `setSpeakerphoneOn` receives no target state. It is therefore called only when the
        // current speaker state differs from `isOn`; for example, if the speaker is on and `isOn`
        // is true, nothing is called.
        if (callInfo != null && mediaService.isSpeakerphoneOn() != isOn) {
            mediaService.setSpeakerphoneOn(callInfo)
        }
    }

    /**
     * Calls the media service whenever a session exists, with no check of the current speaker
     * state.
     */
    fun switchSpeaker() {
        val callInfo = getPhoneLineSession()?.callInfo
        if (callInfo != null) {
            mediaService.setSpeakerphoneOn(callInfo)
        }
    }

    fun switchMute() {
        callee?.let {
            mediaService.setMicrophoneMute(it)
        }
    }

    /**
     * The flag flips only when a callee exists, so it stays in step with the camera switch call.
     */
    fun switchCamera() {
        callee?.let {
            isCameraFlipped =
                !isCameraFlipped
            mediaService.switchCamera(it)
        }
    }

    /**
     * Changes only the local flag, which the UI reads. No media call is made.
     */
    fun switchSurface() {
        logi(this, "switchSurface: $isSurfaceSwapped")
        isSurfaceSwapped = !isSurfaceSwapped
    }

    /**
     * Decides from the session's `isLocalVideo`, not from `callee.enableVideo`. If the two
     * disagree, the session wins.
     */
    fun switchVideoTransmit() {
        if (hasLocalVideo()) {
            logi(this, "press turn off video: $callee")
            turnOffVideo()
        } else {
            logi(this, "press turn on video: $callee")
            turnOnVideo()
        }
    }

    fun switchHoldRetrieveCall() {
        val phoneLineSession = getPhoneLineSession()
        val phoneLineStatus = phoneLineSession?.phoneLineStatus
        // Hold and retrieve are only sent on an established line. In any other status the tap is
        // ignored.
        if (phoneLineSession != null && phoneLineStatus == PhoneLineSession.PhoneLineStatus.LINE_ESTABLISHED) {
            // get current call state
            // if current call state is not hold, this means we click this button to hold call on and vice versa
            if (!phoneLineSession.callInfo.isOnHold()) {
                phoneCallDataProvider.holdCall(phoneLineSession.phoneLineId, HoldCallAsyncCallback())
            } else {
                phoneCallDataProvider.retrieveCall(
                    phoneLineSession.phoneLineId,
                    RetrieveCallAsyncCallback()
                )
            }
        }
    }

    fun parkCall() {
        // The line id can be null when there is no session, and no callback is passed.
        phoneCallDataProvider.parkCall(getPhoneLineSession()?.phoneLineId, null)
    }

    fun addCall() {
        PhoneLineManager.getInstance().addCall()
    }

    fun conferenceCall() {
        val intent = Intent(AppContext.getAppContext(), MakeConferenceActivity::class.java)
        // The activity is started from the application context, which needs
        // `FLAG_ACTIVITY_NEW_TASK`.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppContext.getAppContext().startActivity(intent)
    }

    fun transferCall() {
        // The variable holds the session, not the call info. Its nullable line id is passed on
        // unchanged.
        val callInfo = getPhoneLineSession()
        PhoneLineManager.getInstance().transferCall(callInfo?.phoneLineId)
    }

    fun recordCall() {
        val callInfo = getPhoneLineSession()
        PhoneLineManager.getInstance().callRecord(callInfo?.phoneLineId)
    }

    fun hangUpCall() {
        val callInfo = getPhoneLineSession()
        PhoneLineManager.getInstance().endCall(callInfo?.phoneLineId)
    }

    fun isSpeakerphoneOn() = mediaService.isSpeakerphoneOn()
    fun isMicrophoneMute() = mediaService.isMicrophoneMute()

    /*// ----------------------------------------------------------------------------------------------t-
    // -----------------------------------------------------------------------------------------------
    // -------------------------------------------- EVENTS  --------------------------------------------
    // -----------------------------------------------------------------------------------------------
    // ----------------------------------------------------------------------------------------------*/

    private val callParkAddedConsumer = Consumer<ParkedCall> {
        // Ignores the parked-call payload and re-reads this line's park state from its session.
        logi(this, "callParkAddedConsumer.ParkedCall ${it}}")
        isOnPark.value = isOnParkCall()
    }

    private val callHangupConsumer = Consumer<PhoneLineId?> {
        logi(this, "callHangupConsumer: $callee")
        endCallSubject.onNext(Unit)
        // In Kotlin, calling `equals` on a null receiver is true only when the argument is also
        // null. A null `callee` therefore matches an event whose line id has no extension.
        if (callee?.extension.equals(it?.extension)) {
            callHangupSubject.onNext(Unit)
        }
    }

    private val videoEndCallConsumer = Consumer<WebRtcStream> {
        logi(this, "videoEndCallConsumer: $callee")
        if (callee?.extension.equals(it.extension)) {
            callHangupSubject.onNext(Unit)
        }
    }

    /**
     * Not filtered by line: every record-state event overwrites both flags. It then ticks
     * `audioControl` so the UI re-reads them.
     */
    private val callRecordConsumer = Consumer<CallRecordStateBusEvent> {
        logi(this, "callRecordStateBusEvent: ${it.phoneLineId}")
        isCallRecordActive = it.isActive
        isCallRecordAvailable = it.isAvailable
        audioControl.value = Unit
    }

    /**
     * Handles local hold for the matching extension. Going on hold resets the camera and surface
     * flags, and `isOnHold` feeds the mediator.
     */
    private val callHeldRetrievedConsumer = Consumer<HeldRetrievedBusEvent> {
        if (callee?.extension.equals(it.phoneLineId.extension)) {
            if (it.isOnHold) {
                logi(this, "callHeldRetrievedConsumer.onHold")
                isCameraFlipped = false
                isSurfaceSwapped = false
            } else {
                logi(this, "callHeldRetrievedConsumer.onRetrieve")
            }
            isOnHold.value = it.isOnHold
        }
    }

    /**
     * Handles remote hold and writes `isOnRemoteHold`. The match goes through the session's line
     * id, so the event is dropped when no session exists.
     */
    private val callHoldRetrieveConsumer = Consumer<HoldRetrieveBusEvent> {
        // only react when this view's line exists and matches the event's line
        if (getPhoneLineSession()?.phoneLineId?.takeIf { id -> id.extension == it.phoneLineId.extension } != null) {
            if (it.isOnHold) {
                logi(this, "callHoldRetrieveConsumer.onHold: $it.phoneLineId")
                isCameraFlipped = false
                if (isSurfaceSwapped) {
                    isSurfaceSwapped = false
                }
            } else {
                logi(this, "callHoldRetrieveConsumer.onRetrieve: $it.phoneLineId")
            }
            isOnRemoteHold.value = it.isOnHold
        }
    }

    private val videoLocalStreamConsumer = Consumer<WebRtcStream> {
        // For the local stream, `videoStreamsSubject` fires before the LiveData is set. The remote
        // consumer below does these two steps in the opposite order.
        if (callee?.extension.equals(it.extension)) {
            logi(this, "videoLocalStreamConsumer.Set ${it}")
            videoStreamsSubject.onNext(Unit)
            videoLocalStream.value = it
        } else {
            logi(this, "videoLocalStreamConsumer.Skip $it")
        }
    }

    private val videoRemoteStreamConsumer = Consumer<WebRtcStream> {
        if (callee?.extension.equals(it.extension)) {
            logi(this, "videoRemoteStreamConsumer.Set $it")
            logi(this, "videoRemoteStreamConsumer.callinfo ${getPhoneLineSession(callee!!)}")
            videoRemoteStream.value = it
            videoStreamsSubject.onNext(Unit)
        } else {
            logi(this, "videoRemoteStreamConsumer.Skip $it")
            logi(this, "videoRemoteStreamConsumer.callinfo ${getPhoneLineSession(callee!!)}")
        }
    }

    /**
     * Moves the screen to another line. For example, if the current callee has extension 101 and
     * an event arrives for 102 with an established session, then `callee` becomes 102, the contact
     * is resolved again and both update signals fire.
     */
    private val videoUpdateLineConsumer = Consumer<Callee> {
        // Stops only when a session exists and is not established. If no session exists the
        // comparison is null, not false, so processing continues.
        if (getPhoneLineSession(it)?.isSessionLineEstablished == false) {
            return@Consumer
        }

        // A current callee with an empty extension blocks any switch. A null callee does not block
        // one.
        if (callee?.extension?.isEmpty() == true) {
            return@Consumer
        }

        audioControl.value = Unit

        // Switches on a different extension, or on any update while parked, even if the extension
        // is the same.
        if(!callee?.extension.equals(it.extension) || isOnPark.value == true) {
            callee = it
            logi(this, "videoUpdateLineConsumer.Set:$callee")
            // `callee` has already been replaced by this point. If the new line has no session
            // call info, no signal is emitted.
            getPhoneLineSession()?.callInfo?.let { callInfo ->
                logi(this, "videoUpdateLineConsumer.Set:$callInfo")
                fixExtension(callInfo)

                setCalledUserContact()
                videoUpdateLineSubject.onNext(callee!!)
                videoUpdateLine.value = callee
            }
        } else {
            logi(this, "videoUpdateLineConsumer.Skip: $it")
        }
    }

    private val callUpdateActiveLineInfoConsumer = Consumer<CallInfo> {
        // Only call info for this screen's extension reaches `callInfo`. Updates for other lines
        // are dropped.
        if (callee?.extension.equals(it.extension)) {
            callInfo.value = it
        }
    }

    private val sipMediaChangeConsumer = Consumer<Unit> {
        // A SIP media change only asks the UI to refresh its audio controls.
        audioControl.value = Unit
    }
}

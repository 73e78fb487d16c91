/*
 * Shows one video call. It binds to JanusService to reach the call's plugin, feeds that plugin's
 * first local and first remote video tracks into two SurfaceViewRenderer views, and redraws the
 * call control panel from VideoViewModel state. Rx subjects and LiveData from the view model
 * trigger the refresh methods, and each one re-reads the state it needs rather than using the
 * emitted value. onCreate hands the call id to the view model. onViewCreated finds the views and
 * then binds the service, whose connection callback does the first full attach. onDestroyView
 * detaches the sinks, unbinds, drops the subscriptions and may stop the local video.
 */
package com.evbelia.mobiledroid.mvvm.ui.calls.video

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs

import com.evbelia.janus.EglHelper
import com.evbelia.janus.JanusService
import com.evbelia.janus.model.Callee
import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.controller.ControllerObservable
import com.evbelia.mobiledroid.model.CallInfo
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManagerHelper
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleFragment
import com.evbelia.mobiledroid.mvvm.base.exceptions.NotImplementedInterfaceException
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallActivity
import com.evbelia.mobiledroid.utils.DraggableViewTouchListener
import com.evbelia.mobiledroid.utils.UIUtils
import com.evbelia.mobiledroid.utils.extensions.hide
import com.evbelia.mobiledroid.utils.extensions.loadCircleAvatarOrShowInitials
import com.evbelia.mobiledroid.utils.extensions.logi
import com.evbelia.mobiledroid.utils.extensions.setClickListeners
import com.evbelia.mobiledroid.utils.extensions.show
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMainObs

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import org.webrtc.MediaStreamTrack
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

/**
 * The hosting context or the parent fragment must implement VideoFragmentCallback, which onAttach
 * checks. Every call button, the profile overlay and both video surfaces are routed through
 * onClick.
 */
class VideoFragment : BaseLifecycleFragment<VideoViewModel>(), View.OnClickListener {
    override val viewModelClass: Class<VideoViewModel> = VideoViewModel::class.java

    override val layoutId: Int = R.layout.fragment_video

    /**
     * Set in onAttach and nulled in onDestroyView. Its only use here is to finish the activity
     * when the call hangs up.
     */
    private var callback: VideoFragmentCallback? = null
    /**
     * callid goes to the view model in onCreate. outgoingvideo and openinpip are only logged in
     * this class.
     */
    private val args by navArgs<VideoFragmentArgs>()

    /**
     * Holds the Rx subscriptions made in observeLiveData. onDestroyView calls clear(), which
     * disposes them but keeps the container usable if the view is created again.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * These are not fixed to layout ids. When the surface is swapped, configAndReAttachVideo
     * points localView at remote_view and remoteView at local_view.
     */
    private var localView: SurfaceViewRenderer? = null
    private var remoteView: SurfaceViewRenderer? = null

    /**
     * These are the tracks currently sinking into localView and remoteView. The remove methods
     * walk and empty each list while holding the list as a lock.
     */
    private val localTracks: MutableList<VideoTrack> = mutableListOf()
    private val remoteTracks: MutableList<VideoTrack> = mutableListOf()

    /**
     * Stays null until the service connection callback runs. Until then every plugin lookup
     * through ?. does nothing, so no video is attached.
     */
    private var janusService: JanusService? = null

    /**
     * Lazy loading calls requireContext, so the first use must happen while the fragment is
     * attached.
     */
    private val animShow by lazy { AnimationUtils.loadAnimation(requireContext(), R.anim.view_show_slide_up) }
    private val animHide by lazy { AnimationUtils.loadAnimation(requireContext(), R.anim.view_hide_slide_down) }

    /**
     * Ignores the emitted Callee and runs the full video and controls refresh.
     */
    private val videoUpdateLineConsumer = Consumer<Callee> { attachVideoAndUpdateControls() }
    /**
     * clearSurfaces = true wipes the last drawn frame, so a stream that changed or went away does
     * not leave a stale image on screen.
     */
    private val videoStreamsConsumer = Consumer<Unit> {
        configAndReAttachVideo(clearSurfaces = true)
        updateTransmitControl()
    }

    /**
     * Mute or speaker changes redraw the audio icons and also the line controls.
     */
    private val audioControlObserver = Observer<Unit> {
        updateAudioControl()
        updateLineControl()
    }
    /**
     * Hold changes touch the hold button, the video toggle and the profile text.
     * updateTransmitControl runs after updateHoldControl, so its decision on the profile overlay
     * is the one that stays.
     */
    private val holdRetrieveObserver = Observer<Boolean> {
        updateHoldControl()
        updateTransmitControl()
        updateContactProfile()
    }
    private val endCallConsumer = Consumer<Unit> {
        updateLineControl()
    }

    private val callHangupConsumer = Consumer<Unit> {
        callback?.finishActivity()
    }

    private val videoEndCallConsumer = Consumer<Unit> {
        updateTransmitControl()
    }
    private val parkObserver = Observer<Boolean> {
        updateContactProfile()
    }
    /**
     * Runs on every CallInfo update. It writes the user name and elapsed time, then restarts local
     * capture if the first local track has ended.
     */
    private val callInfoObserver = Observer<CallInfo> {
        requireView().findViewById<TextView>(R.id.tvCurrentCallInfo).text =
            "${it.formatSessionUserName()} ${it.getTimeElapsed()}"
        checkLocalVideoCapture()
    }

    /**
     * The targets of both flip animators are set to the current local view each time
     * onChangeVideoSource uses them.
     */
    private val frontAnimation: Animator by lazy {
        AnimatorInflater.loadAnimator(requireContext(), R.animator.flip_front)
    }
    private val backAnimation: Animator by lazy {
        AnimatorInflater.loadAnimator(requireContext(), R.animator.flip_back)
    }
    /**
     * Each Rx stream is composed with ioToMainObs before it is subscribed, and its errors go to
     * the view model's onErrorConsumer. The LiveData observers use the fragment itself as
     * lifecycle owner.
     */
    override fun observeLiveData(viewModel: VideoViewModel) {
        disposable.add(
            viewModel.endCallSubject
                .filter { true }
                .compose(ioToMainObs())
                .subscribe(endCallConsumer, viewModel.onErrorConsumer)
        )
        disposable.add(
            viewModel.callHangupSubject
                .filter { true }
                .compose(ioToMainObs())
                .subscribe(callHangupConsumer, viewModel.onErrorConsumer)
        )
        disposable.add(
            viewModel.videoEndCallSubject
                .compose(ioToMainObs())
                .subscribe(videoEndCallConsumer, viewModel.onErrorConsumer)
        )
        // Debouncing merges a burst of stream events into one reattach. For example, events at 0,
        // 400 and 900 ms produce a single call at about 1900 ms, 1000 ms after the last event.
        disposable.add(
            viewModel.videoStreamsSubject
                .debounce(1000, TimeUnit.MILLISECONDS)
                .compose(ioToMainObs())
                .subscribe(videoStreamsConsumer, viewModel.onErrorConsumer)
        )
        // The same collapsing applies here with a 500 ms quiet period before the full refresh
        // runs.
        disposable.add(
            viewModel.videoUpdateLineSubject
                .debounce(500, TimeUnit.MILLISECONDS)
                .compose(ioToMainObs())
                .subscribe(videoUpdateLineConsumer, viewModel.onErrorConsumer)
        )
        viewModel.audioControl.observe(this, audioControlObserver)
        viewModel.isOnHoldMediator.observe(this, holdRetrieveObserver)
        viewModel.isOnPark.observe(this, parkObserver)
        viewModel.callInfo.observe(this, callInfoObserver)
    }

    /**
     * The context is checked before the parent fragment, and the first one that implements the
     * interface wins. If neither does, attaching fails with NotImplementedInterfaceException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = listOf<Any?>(context, parentFragment)
            .firstOrNull { it is VideoFragmentCallback }
            ?.let { it as VideoFragmentCallback }
            ?: throw NotImplementedInterfaceException(VideoFragmentCallback::class.java)
    }

    /**
     * The sinks are removed first, while localView and remoteView still point at the right
     * surfaces. Nulling the views afterwards turns any later remove call into a no-op.
     */
    override fun onDestroyView() {
        logi(this, "VideoFragment.onDestroyView")
        removeLocalStreamVideoTrackSink()
        removeRemoteStreamVideoTrackSink()
        localView = null
        remoteView = null

        // unbindService throws if the connection is not currently bound, so the call is wrapped
        // and any failure is only printed.
        try {
            requireActivity().unbindService(janusServiceConnection)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroyView()

        this.callback = null

        disposable.clear()

        // Leaving while the camera is sending and the call is not held turns the video off.
        // Controllers are then told that the phone lines and the SIP media changed.
        if (viewModel.hasLocalVideo() && !viewModel.isOnHold()) {
            viewModel.turnOffVideo(hideVideo = true)
            with(AppContext.getObservable()) {
                notifyControllers(ControllerObservable.Message.PHONE_LINES_MODIFIED)
                notifyControllers(ControllerObservable.Message.SIP_MEDIA_CHANGE)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callee must be set before viewModel.onCreate runs, so that call sees which call this
        // fragment is for.
        viewModel.callee = args.callid
        viewModel.onCreate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        logi(this, "onViewCreated: setup UI")
        logi(this, "args callId: ${args.callid}")
        logi(this, "args outgoing: ${args.outgoingvideo}")
        logi(this, "args pip: ${args.openinpip}")

        // setupUI runs before binding so that localView and remoteView exist when the connection
        // callback attaches video.
        setupUI()

        val intent = Intent(requireContext(), JanusService::class.java)
        requireActivity().bindService(intent, janusServiceConnection, Context.BIND_AUTO_CREATE)
    }

    private val janusServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The binder is cast to JanusService's own binder type, so this connection only fits a
            // service in the same process that returns that binder.
            val binder = service as JanusService.JanusServiceBinder
            janusService = binder.getService()
            attachVideoAndUpdateControls()
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    /**
     * Entering picture-in-picture on pause is skipped while VideoCallActivity.onNewIntentOnPause
     * is set. onResume clears that flag again.
     */
    override fun onPause() {
        super.onPause()
        if (!VideoCallActivity.onNewIntentOnPause)  activatePIP()
    }

    /**
     * PIP is requested only when the callee's line session, found by extension and global call id,
     * exists and is established. A missing callee or a non-VideoCallActivity host does nothing.
     */
    private fun activatePIP() {
        viewModel.callee?.let { callee ->
            val activeLine = PhoneLineManagerHelper
                .getPhoneLineSessionByExtension(callee.extension, callee.globalCallId)
            if (activeLine != null && activeLine.isSessionLineEstablished) {
                logi(this, "Activate PIP active line extension=:$callee")
                ((requireActivity() as? VideoCallActivity)?.activatePip())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        VideoCallActivity.onNewIntentOnPause = false
        logi(this, "VideoFragment.onResume")
        updateTransmitControl()
    }

    /**
     * The video is reattached before the controls are redrawn, and updateTransmitControl runs
     * after updateHoldControl, so its choices for the overlay and flip button stand.
     */
    private fun attachVideoAndUpdateControls() {
        configAndReAttachVideo()
        updateHoldControl()
        updateTransmitControl()
        updateLineControl()
        updateAudioControl()
        updateContactProfile()
    }

    /**
     * The initial unswapped mapping comes from the layout ids. The local preview is also
     * draggable, and tapping it swaps the surfaces through onClick.
     */
    private fun setupUI() {
        localView = requireView().findViewById(R.id.local_view)
        remoteView = requireView().findViewById(R.id.remote_view)

        requireView().findViewById<View>(R.id.ivVideoPreviewBackground).visibility = View.GONE

        updateContactProfile()

        val views = arrayOf<View>(
            requireView().findViewById<View>(R.id.buttonToggleVideo),
            requireView().findViewById<View>(R.id.buttonFlipCamera),
            requireView().findViewById<View>(R.id.buttonMute),
            requireView().findViewById<View>(R.id.buttonRecord),
            requireView().findViewById<View>(R.id.buttonAddCall),
            requireView().findViewById<View>(R.id.buttonConference),
            requireView().findViewById<View>(R.id.buttonTransfer),
            requireView().findViewById<View>(R.id.buttonHold),
            requireView().findViewById<View>(R.id.buttonPark),
            requireView().findViewById<View>(R.id.buttonSound),
            requireView().findViewById<View>(R.id.buttonHangUp),
            requireView().findViewById<View>(R.id.callVideoProfile),
            requireView().findViewById<View>(R.id.remote_view),
            requireView().findViewById<View>(R.id.local_view)
        )
        setClickListeners(*views)
        with(requireView().findViewById<SurfaceViewRenderer>(R.id.local_view)) {
            setOnTouchListener(DraggableViewTouchListener())
        }
    }

    /**
     * Tapping the remote video or the profile overlay toggles the control panel, based on whether
     * the panel is currently shown.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.buttonSound -> onCallSpeaker()
            R.id.buttonConference -> onCallConference()
            R.id.buttonMute -> onCallMute()
            R.id.buttonAddCall -> onCallAdd()
            R.id.buttonHold -> onCallHold()
            R.id.buttonPark -> onCallPark()
            R.id.buttonRecord -> onCallRecord()
            R.id.buttonTransfer -> onCallTransfer()
            R.id.buttonHangUp -> onCallHangup()
            R.id.buttonToggleVideo -> onCallVideoTransmit()
            R.id.buttonFlipCamera -> onChangeVideoSource()
            R.id.local_view -> onSwapSurface()
            R.id.remote_view,
            R.id.callVideoProfile -> {
                if (requireView().findViewById<View>(R.id.callVideoControl).isShown) {
                    hidePanel()
                } else {
                    showPanel()
                }
            }
        }
    }


    /**
     * Swapping is allowed only when both videos exist and neither side holds the call, so each
     * surface always has a track to show.
     */
    private fun onSwapSurface() {
        if (
            viewModel.hasRemoteVideo() &&
            viewModel.hasLocalVideo() &&
            !viewModel.isOnHold() &&
            !viewModel.isOnRemoteHold()
        ) {
            viewModel.switchSurface()
            configAndReAttachVideo()
        }
    }

    /**
     * The swap and camera flip are reset to their defaults first, and both sinks are detached
     * before the view model toggles transmission. No reattach happens in this method.
     */
    private fun onCallVideoTransmit() {
        if (viewModel.isSurfaceSwapped) {
            viewModel.switchSurface()
        }

        if (viewModel.isCameraFlipped) {
            viewModel.switchCamera()
        }

        removeLocalStreamVideoTrackSink()
        removeRemoteStreamVideoTrackSink()

        viewModel.switchVideoTransmit()
    }

    /**
     * When swapped, the local camera fills the large view, so the camera is switched without the
     * flip animation.
     */
    private fun onChangeVideoSource() {
        if (viewModel.isSurfaceSwapped) {
            viewModel.switchCamera()
            configAndReAttachVideo()
        } else {
            // Timeline without a swap: the front flip starts at 0 ms. At 200 ms the camera
            // switches, the video is reattached and the view is hidden. At about 800 ms the view
            // reappears and the back flip plays.
            val current = localView ?: return
            frontAnimation.setTarget(current)
            backAnimation.setTarget(current)

            frontAnimation.start()
            current.postDelayed({
                // The fragment's view may be gone by the time the delay ends, so the step stops
                // there instead of calling requireView.
                if (view == null) return@postDelayed
                viewModel.switchCamera()
                configAndReAttachVideo()
                current.visibility = View.GONE
                current.postDelayed({
                    current.visibility = View.VISIBLE
                    backAnimation.start()
                }, 600)
            }, 200)
        }
    }

    private fun onCallHold() {
        viewModel.switchHoldRetrieveCall()
    }

    private fun onCallPark() {
        viewModel.parkCall()
    }

    private fun onCallMute() {
        viewModel.switchMute()
    }

    private fun onCallHangup() {
        logi(this, "VideoFragment.onCallHangup: ${viewModel.callee}")
        viewModel.hangUpCall()
    }

    private fun onCallAdd() {
        viewModel.addCall()
    }

    private fun onCallConference() {
        viewModel.conferenceCall()
    }

    private fun onCallTransfer() {
        viewModel.transferCall()
    }

    private fun onCallRecord() {
        viewModel.recordCall()
    }

    private fun onCallSpeaker() {
        viewModel.switchSpeaker()
    }

    /**
     * show() runs before the slide-up starts so the panel is visible while it animates in.
     */
    private fun showPanel() {
        requireView().findViewById<View>(R.id.callVideoControl).show()
        requireView().findViewById<View>(R.id.callVideoControl).startAnimation(animShow)
    }

    /**
     * The slide-down starts and the panel is hidden immediately afterwards.
     */
    private fun hidePanel() {
        requireView().findViewById<View>(R.id.callVideoControl).startAnimation(animHide)
        requireView().findViewById<View>(R.id.callVideoControl).hide()
    }

    /**
     * After a 200 ms delay, the local preview is resized to 41×74 dp in PIP or 124×222 dp outside
     * it. The panel is hidden on entering PIP, but it is not shown again on leaving.
     */
    fun onPIPModeUpdate(isInPIP: Boolean) {
        logi(this, "onPIPModeUpdate:$isInPIP")
        if (isInPIP) {
            view?.findViewById<SurfaceViewRenderer>(R.id.local_view)?.postDelayed({
                // The delayed resize checks that the fragment's view still exists before it
                // touches the layout.
                if (view == null) return@postDelayed
                with(requireView().findViewById<View>(R.id.local_view)) {
                    this.layoutParams = (this.layoutParams as ViewGroup.LayoutParams).apply {
                        width = UIUtils.dpToPx(41f)
                        height = UIUtils.dpToPx(74f)
                    }
                }
            }, 200)
            hidePanel()
        } else {
            view?.findViewById<SurfaceViewRenderer>(R.id.local_view)?.postDelayed({
                if (view == null) return@postDelayed
                with(requireView().findViewById<View>(R.id.local_view)) {
                    this.layoutParams = (this.layoutParams as ViewGroup.LayoutParams).apply {
                        width = UIUtils.dpToPx(124f)
                        height = UIUtils.dpToPx(222f)
                    }
                }
            }, 200)
        }
    }

    /**
     * Returns the callee held by the view model, which onCreate set from the navigation args.
     */
    fun getCallee(): Callee? {
        return viewModel.callee
    }

    /**
     * An established line enables park, transfer, hold and add call with their normal icons.
     * Otherwise all four are disabled and show greyed icons. While the line is up, the hold icon
     * reflects local hold.
     */
    private fun updateLineControl() {
        logi(this, "update line control: isLineEstablished=${viewModel.isLineEstablished()}")

        if (viewModel.isLineEstablished()) {
            requireView().findViewById<ConstraintLayout>(R.id.buttonPark).isEnabled = true
            requireView().findViewById<ImageView>(R.id.ivPark).setImageResource(R.drawable.ic_park)

            requireView().findViewById<ConstraintLayout>(R.id.buttonTransfer).isEnabled = true
            requireView().findViewById<ImageView>(R.id.ivTransfer)
                .setImageResource(R.drawable.ic_transfer)

            requireView().findViewById<ConstraintLayout>(R.id.buttonHold).isEnabled = true
            if (viewModel.isOnHold()) {
                requireView().findViewById<ImageView>(R.id.ivHold)
                    .setImageResource(R.drawable.ic_retrieve)
            } else {
                requireView().findViewById<ImageView>(R.id.ivHold).setImageResource(R.drawable.ic_hold)
            }

            requireView().findViewById<LinearLayout>(R.id.buttonAddCall).isEnabled = true
            requireView().findViewById<ImageView>(R.id.ivAddCall)
                .setImageResource(R.drawable.ic_add_call)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.buttonPark).isEnabled = false
            requireView().findViewById<ImageView>(R.id.ivPark)
                .setImageResource(R.drawable.ic_park_disable)

            requireView().findViewById<ConstraintLayout>(R.id.buttonTransfer).isEnabled = false
            requireView().findViewById<ImageView>(R.id.ivTransfer)
                .setImageResource(R.drawable.ic_transfer_disable)

            requireView().findViewById<ConstraintLayout>(R.id.buttonHold).isEnabled = false
            requireView().findViewById<ImageView>(R.id.ivHold)
                .setImageResource(R.drawable.ic_hold_disable)

            requireView().findViewById<LinearLayout>(R.id.buttonAddCall).isEnabled = false
            requireView().findViewById<ImageView>(R.id.ivAddCall)
                .setImageResource(R.drawable.ic_add_call_disable)
        }

        // With fewer than two sessions, Add Call is shown and Conference hidden; two or more
        // sessions reverse that. For example, a count of 1 shows Add Call.
        val isAddCallVisible = PhoneLineManager.getInstance().getSessionCount() < 2
        requireView().findViewById<LinearLayout>(R.id.buttonAddCall)
            .visibility = if (isAddCallVisible) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.buttonConference)
            .visibility = if (isAddCallVisible) View.GONE else View.VISIBLE

        // This overrides the Add Call icon set above by line state. It depends on the session
        // count and the line state.
        requireView().findViewById<ImageView>(R.id.ivAddCall).setImageResource(
            if (isAddCallVisible && viewModel.isLineEstablished()) R.drawable.ic_add_call
            else R.drawable.ic_add_call_disable
        )
    }

    /**
     * A hold on either side makes the toggle offer "turn video on" and disables the flip button,
     * even while local video is flowing. The local preview's visibility depends only on local
     * video.
     */
    private fun updateTransmitControl() {
        val isLocalVideoOn = viewModel.hasLocalVideo()
        val isRemoteVideoOn = viewModel.hasRemoteVideo()
        val isOnHold = viewModel.isOnHold() || viewModel.isOnRemoteHold()
        logi(
            this,
            "updateVideoControl: videoTransmitEnabled=${isLocalVideoOn};isOnHold=${isOnHold};hasRemoteVideo=${isRemoteVideoOn}"
        )
        requireView().findViewById<View>(R.id.local_view).visibility = if (isLocalVideoOn) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (isLocalVideoOn && !isOnHold) {
            requireView().findViewById<TextView>(R.id.buttonToggleVideo)
                .setText(R.string.turn_video_off)
            requireView().findViewById<TextView>(R.id.buttonToggleVideo)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_camera_off,
                    0
                )
            requireView().findViewById<TextView>(R.id.buttonFlipCamera).isEnabled = true
        } else {
            requireView().findViewById<TextView>(R.id.buttonToggleVideo)
                .setText(R.string.turn_video_on)
            requireView().findViewById<TextView>(R.id.buttonToggleVideo)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_camera_on,
                    0
                )
            requireView().findViewById<TextView>(R.id.buttonFlipCamera).isEnabled = false
        }

        // The profile overlay is hidden only when remote video exists and neither side holds the
        // call.
        requireView().findViewById<View>(R.id.callVideoProfile).visibility = if (
            isRemoteVideoOn && !isOnHold
        ) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Only a local hold switches the button to retrieve. A hold on either side shows the profile
     * overlay and disables both video buttons.
     */
    private fun updateHoldControl() {
        val isOnHold = viewModel.isOnHold()
        val isOnRemoteHold = viewModel.isOnRemoteHold()
        logi(this, "update hold control: isOnHold=$isOnHold;isOnRemoteHold=$isOnRemoteHold")
        if (isOnHold) {
            requireView().findViewById<TextView>(R.id.tvHold)
                .setText(R.string.call_control_retrieve)
            requireView().findViewById<ImageView>(R.id.ivHold)
                .setImageResource(R.drawable.ic_retrieve)
        } else {
            requireView().findViewById<TextView>(R.id.tvHold).setText(R.string.call_control_hold)
            requireView().findViewById<ImageView>(R.id.ivHold).setImageResource(R.drawable.ic_hold)
        }

        if (isOnHold || isOnRemoteHold) {
            requireView().findViewById<View>(R.id.callVideoProfile).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.buttonFlipCamera).isEnabled = false
            requireView().findViewById<TextView>(R.id.buttonToggleVideo).isEnabled = false
        } else {
            requireView().findViewById<View>(R.id.callVideoProfile).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.buttonFlipCamera).isEnabled = true
            requireView().findViewById<TextView>(R.id.buttonToggleVideo).isEnabled = true
        }
    }

    /**
     * Nothing happens while the contact is null. The name text follows this priority: park, then
     * local hold, then remote hold, then the plain name. The avatar is loaded only in the plain
     * case.
     */
    private fun updateContactProfile() {
        viewModel.contact?.let { contact ->
            val isOnPark = viewModel.isOnParkCall()
            when {
                isOnPark -> {
                    requireView().findViewById<TextView>(R.id.tvProfileName).setText(R.string.park_server)
                }
                viewModel.isOnHold() -> {
                    requireView().findViewById<TextView>(R.id.tvProfileName).text = "On hold:\n${contact.displayName}"
                }
                viewModel.isOnRemoteHold() -> {
                    requireView().findViewById<TextView>(R.id.tvProfileName).text = "You have been put on hold"
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.tvProfileName).text = contact.displayName
                    requireView().findViewById<View>(R.id.ivProfilePicture).apply {
                        visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.ivProfilePicture)
                            .loadCircleAvatarOrShowInitials(contact)
                    }
                }
            }
        }
    }

    /**
     * The speaker and mute icons and the mute label show the action a tap performs. For example, a
     * muted microphone shows the unmute icon and label.
     */
    private fun updateAudioControl() {
        logi(
            this,
            "update audio control: isSpeakerphoneOn=${viewModel.isSpeakerphoneOn()};isMicrophoneMute=${viewModel.isMicrophoneMute()}"
        )

        requireView().findViewById<ImageView>(R.id.ivSpeaker).setImageResource(
            if (viewModel.isSpeakerphoneOn()) R.drawable.ic_speaker_disabled
            else R.drawable.ic_speaker
        )

        requireView().findViewById<ImageView>(R.id.ivMute).setImageResource(
            if (viewModel.isMicrophoneMute()) R.drawable.ic_unmute
            else R.drawable.ic_mute
        )

        requireView().findViewById<TextView>(R.id.tvMute).setText(
            if (viewModel.isMicrophoneMute()) R.string.call_control_unmute
            else R.string.call_control_mute
        )
        // The record button is enabled only when recording is available. Its icon then reflects
        // whether recording is active; otherwise the disabled icon is shown.
        requireView().findViewById<ConstraintLayout>(R.id.buttonRecord).isEnabled =
            viewModel.isCallRecordAvailable
        if (viewModel.isCallRecordAvailable) {
            requireView().findViewById<ImageView>(R.id.ivRecord).setImageResource(
                if (viewModel.isCallRecordActive) R.drawable.ic_record_active_icon
                else R.drawable.ic_record_icon
            )
        } else {
            requireView().findViewById<ImageView>(R.id.ivRecord)
                .setImageResource(R.drawable.ic_record_disable_icon)
        }
    }

    /**
     * Both video flags are read before the swap check. A swapped surface with no remote video is
     * switched back so the local preview returns to its own view.
     */
    private fun configAndReAttachVideo(clearSurfaces: Boolean = false) {
        val isLocalVideoOn = viewModel.hasLocalVideo()
        val isRemoteVideoOn = viewModel.hasRemoteVideo()
        if (viewModel.isSurfaceSwapped && !viewModel.hasRemoteVideo()) {
            viewModel.switchSurface()
        }

        logi(
            this,
            "configAndReAttachVideo: isCameraFlipped=${viewModel.isCameraFlipped};" +
                    "isSurfaceSwapped=${viewModel.isSurfaceSwapped};" +
                    "isLocalVideoOn=$isLocalVideoOn;" +
                    "isRemoteVideoOn=$isRemoteVideoOn"
        )
        // The sinks come off the current views before the views are reassigned. Doing it after
        // would leave tracks drawing into the surface that is about to change role.
        removeLocalStreamVideoTrackSink()
        removeRemoteStreamVideoTrackSink()

        if (clearSurfaces) {
            localView?.clearImage()
            remoteView?.clearImage()
        }

        if (viewModel.isSurfaceSwapped) {
            localView = requireView().findViewById<SurfaceViewRenderer>(R.id.remote_view)
            remoteView = requireView().findViewById<SurfaceViewRenderer>(R.id.local_view)
        } else {
            localView = requireView().findViewById<SurfaceViewRenderer>(R.id.local_view)
            remoteView = requireView().findViewById<SurfaceViewRenderer>(R.id.remote_view)
        }
        // Each sink is added only when the view model reports that video, so a view with no track
        // stays empty.
        if (isLocalVideoOn) {
            addLocalStreamVideoTrackSink()
        }
        if (isRemoteVideoOn) {
            addRemoteStreamVideoTrackSink()
        }
        // The local view is mirrored unless the camera is flipped. Remote video is never mirrored.
        localView?.setMirror(!viewModel.isCameraFlipped)
        remoteView?.setMirror(false)
    }

    /**
     * Releases the surface through EglHelper. The add methods call initSurfaceView again when they
     * reattach a track.
     */
    private fun releaseSurface(surfaceView: SurfaceViewRenderer) {
        EglHelper.releaseSurfaceView(surfaceView)
        logi(this, "surface released : ${surfaceView.id}")
    }

    /**
     * Does nothing when localView is null. Otherwise every recorded local track is detached from
     * the current localView, the list is emptied and that surface is released.
     */
    private fun removeLocalStreamVideoTrackSink() {
        logi(this, "removeLocalStreamVideoTrackSink")
        localView?.let { surface ->
            synchronized(localTracks) {
                localTracks.forEach { track -> track.removeSink(surface) }
                localTracks.clear()
            }
            releaseSurface(surface)
        }
    }

    /**
     * Does the same for remoteView and the recorded remote tracks.
     */
    private fun removeRemoteStreamVideoTrackSink() {
        logi(this, "removeRemoteStreamVideoTrackSink")
        remoteView?.let { surface ->
            synchronized(remoteTracks) {
                remoteTracks.forEach { track -> track.removeSink(surface) }
                remoteTracks.clear()
            }
            releaseSurface(surface)
        }
    }

    /**
     * Checks only the first local video track and restarts capture when its state is ENDED. It
     * does nothing while the service or plugin is absent.
     */
    private fun checkLocalVideoCapture() {
        janusService?.getPlugin(viewModel.callee!!)?.let {
            with(it) {
                getLocalStream()?.videoTracks?.getOrNull(0)?.let { track ->
                    if (track.state() == MediaStreamTrack.State.ENDED) {
                        reStartVideoCapture()
                    }
                }
            }
        }
    }

    /**
     * Only the first local video track is used. An ended track has capture restarted before it is
     * attached to localView.
     */
    private fun addLocalStreamVideoTrackSink() {
        logi(this, "addLocalStreamVideoTrackSink:${viewModel.callee}")
        val plugin = janusService?.getPlugin(viewModel.callee!!)
        logi(this, "addLocalStreamVideoTrackSink.Count:${plugin?.getLocalStream()?.videoTracks?.size};")

        plugin?.let { plugin ->
            plugin.getLocalStream()?.videoTracks?.getOrNull(0)?.let { track ->
                localView?.let { view ->
                    if (track.state() == MediaStreamTrack.State.ENDED) {
                        plugin.reStartVideoCapture()
                    }
                    logi(this, "addLocalStreamVideoTrackSink.State: ${track.state()}")
                    // The sink is added, the surface is initialised through EglHelper, and the
                    // track is recorded so removeLocalStreamVideoTrackSink can detach it later.
                    track.addSink(view)
                    EglHelper.initSurfaceView(view)
                    localTracks.add(track)
                }
            }
        }
    }

    /**
     * Mirrors the local path for the first remote video track, without any capture restart.
     */
    private fun addRemoteStreamVideoTrackSink() {
        logi(this, "addRemoteStreamVideoTrackSink:${viewModel.callee}")
        val plugin = janusService?.getPlugin(viewModel.callee!!)
        logi(this, "addRemoteStreamVideoTrackSink.Count: ${plugin?.getRemoteStream()?.videoTracks?.size}")
        plugin?.getRemoteStream()?.videoTracks?.getOrNull(0)
            ?.let { track ->
                remoteView?.let { view ->
                    logi(this, "addRemoteStreamVideoTrackSink.State: ${track.state()}")
                    // The sink is added, the surface is initialised, and the track is recorded in
                    // remoteTracks so the remove method can detach it later.
                    track.addSink(view)
                    EglHelper.initSurfaceView(view)
                    remoteTracks.add(track)
                }
            }
    }
}

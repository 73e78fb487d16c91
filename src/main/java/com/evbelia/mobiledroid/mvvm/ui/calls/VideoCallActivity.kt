/*
 * Runs a video call screen that can appear over the lock screen and shrink to picture-in-picture.
 * Callers open it through start, which puts the callee and two flags in the intent. onCreate
 * passes those extras to the navigation graph so the hosted VideoFragment receives them, and
 * observing the view model's close event finishes the activity. Back press enters
 * picture-in-picture and, if a line is still active, opens CallActivity; when the keyguard is
 * locked it must be dismissed first. New intents carrying a callee are forwarded over RxBus, and
 * picture-in-picture changes are relayed to the current VideoFragment.
 */
package com.evbelia.mobiledroid.mvvm.ui.calls

import android.app.KeyguardManager
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.util.Rational
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import com.evbelia.janus.model.Callee
import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.Compatibility
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleActivity
import com.evbelia.mobiledroid.mvvm.bus.RxBus
import com.evbelia.mobiledroid.mvvm.bus.VideoUpdateActiveLineEvent
import com.evbelia.mobiledroid.mvvm.ui.calls.video.VideoFragment
import com.evbelia.mobiledroid.mvvm.ui.calls.video.VideoFragmentCallback
import com.evbelia.mobiledroid.utils.extensions.logi
import com.evbelia.mobiledroid.view.activities.calls.call.CallActivity
import com.evbelia.mobiledroid.view.activities.main.MainActivity
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.keyguardManager

class VideoCallActivity : BaseLifecycleActivity<VideoCallViewModel>(), VideoFragmentCallback {
    override val viewModelClass: Class<VideoCallViewModel>
        get() = VideoCallViewModel::class.java
    override val layoutId: Int
        get() = R.layout.activity_call_video

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Relaunched from recents with no phone line session: there is no call to show, so the
        // activity finishes and opens MainActivity instead; the return skips the window flags and
        // graph setup.
        if (wasLaunchedFromRecent() && !PhoneLineManager.getInstance().hasSession()) {
            logi("wasLaunchedFromRecent:finishActivity")
            finishActivity()
            startActivity(Intent(AppContext.getAppContext(), MainActivity::class.java))
            return
        }


        // These flags let the call show over the lock screen, wake the display and keep it on
        // while this activity is visible.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
               or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
               or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
               or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

        passArgumentsToVideoFragment()

        // Picture-in-picture at launch needs both extras to be true; the plain call from start
        // leaves both false and opens full screen. The extra is removed before entering, so the
        // intent no longer asks for it.
        if (intent.extras?.getBoolean(OUTGOING_VIDEO) == true && intent.extras?.getBoolean(OPEN_IN_PIP) == true) {
            intent.removeExtra(OPEN_IN_PIP)
            activatePip()
        }
    }

    /**
     * The graph is inflated by hand so intent.extras can be given as the start destination's
     * arguments; the first fragment then reads outgoingvideo, openinpip and callid under the same
     * keys start used.
     */
    private fun passArgumentsToVideoFragment() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        val inflater = navHostFragment.navController.navInflater
        val navGraph = inflater.inflate(R.navigation.call_navigation)

        navHostFragment.navController.setGraph(navGraph, intent.extras)

    }

    /**
     * Only a true value finishes the activity; false is ignored.
     */
    override fun observeLiveData(viewModel: VideoCallViewModel) {
        viewModel.closeVideoActivityEvent.observe(this, Observer {
            if (it) {
                logi("observeLiveData: closeVideoFragment")
                finishActivity()
            }
        })
    }

    override fun finishActivity() {
        finish()
    }

    /**
     * super is never called, so back press never finishes this activity. When locked, only Oreo
     * and later ask the system to dismiss the keyguard, and picture-in-picture waits for success;
     * on older versions a locked back press does nothing.
     */
    override fun onBackPressed() {
        logi("onBackPressed:keyguardManager.isKeyguardLocked=${keyguardManager.isKeyguardLocked}")
        if (keyguardManager.isKeyguardLocked) {
            if (Compatibility.hasOreo()) {
                logi("onBackPressed:requestDismissKeyguard")
                keyguardManager.requestDismissKeyguard(this, object : KeyguardManager.KeyguardDismissCallback() {
                    override fun onDismissSucceeded() {
                        logi("KeyguardDismissCallback:onDismissSucceeded")
                        super.onDismissSucceeded()
                        activatePipAndStartCallActivity()
                    }
                })
            }
        } else {
            activatePipAndStartCallActivity()
        }
    }

    /**
     * Picture-in-picture is entered first so the video stays visible while CallActivity opens over
     * it; with no active line only the shrink happens.
     */
    private fun activatePipAndStartCallActivity() {
        logi("activatePipAndStartCallActivity")
        activatePip()

        if (PhoneLineManager.getInstance().hasAnyActiveLine()) {
            startActivity(Intent(baseContext, CallActivity::class.java))
        }
    }

    /**
     * setIntent is not called, so getIntent still returns the launch intent. Only the callid extra
     * is used, sent as a VideoUpdateActiveLineEvent that VideoCallViewModel may answer by closing
     * this screen.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent != null) {
            intent.getParcelableExtra<Callee>(CALL_ID)?.let {
                RxBus.send(VideoUpdateActiveLineEvent(it))
            }
        }
    }

    /**
     * Returns silently without the system feature. Oreo and later use a 9:16 portrait ratio;
     * Nougat re-adds the lock-screen window flags and uses the default ratio; below Nougat nothing
     * happens.
     */
    fun activatePip() {
        logi("activatePip")
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            logi("activatePip: no system feature !")
            return
        }

        if (Compatibility.hasOreo()) {
            logi("activatePip: Oreo")
            enterPictureInPictureMode(
                PictureInPictureParams.Builder()
                    .setAspectRatio(Rational(9, 16))
                    .build()
            )
        } else if (Compatibility.hasNougat()) {
            logi("activatePip: Nougat")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            )
            enterPictureInPictureMode()
        }
    }

    private fun wasLaunchedFromRecent(): Boolean {
        // Masking keeps only the history bit, so the result is true exactly when that bit is set,
        // whatever other flags the intent has.
        return (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
    }

    private fun findVideoFragment() : VideoFragment? {
        // The NavHost's primary navigation fragment is the current destination; if it is not a
        // VideoFragment the result is null and picture-in-picture updates are dropped.
        return supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment as? VideoFragment
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        logi("onPictureModeChanged: $isInPictureInPictureMode")
        if (isInPictureInPictureMode) {
            findVideoFragment()?.onPIPModeUpdate(true)
        } else {
            findVideoFragment()?.onPIPModeUpdate(false)
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        }
    }

    companion object {
        @JvmStatic
        var onNewIntentOnPause: Boolean = false

        /**
         * These keys are shared by start, the checks in onCreate, the navigation arguments and
         * onNewIntent.
         */
        private const val CALL_ID = "callid"
        private const val OUTGOING_VIDEO = "outgoingvideo"
        private const val OPEN_IN_PIP = "openinpip"

        @JvmStatic
        fun start(context: Context, callee: Callee, outgoingVideo: Boolean = false, openInPip:Boolean = false) {
            context.logi("startActivity: outgoingVideo: $outgoingVideo; calle=$callee")
            val intent = AnkoInternals.createIntent(
                context,
                VideoCallActivity::class.java,
                arrayOf(
                    OUTGOING_VIDEO to outgoingVideo,
                    OPEN_IN_PIP to openInPip,
                    CALL_ID to callee
                )
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

    }
}

/*
 * Hosts the authentication navigation graph and serves as the callback target for the sign-in,
 * password-change and one-time-code fragments. On creation it loads user settings, passes any
 * force-logout flag to the graph's start destination, obtains the LocalDataProvider instance and
 * requests permissions. When either success callback fires, it navigates to the main destination
 * with the current intent's extras and then finishes itself. The companion start helpers build the
 * launching intent, and its extras are what the force-logout step and the navigation to the main
 * destination read later.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.findNavController
import com.evbelia.mobiledroid.PermissionManager
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleActivity
import com.evbelia.mobiledroid.mvvm.ui.auth.otc.OtcFragmentCallBack
import com.evbelia.mobiledroid.mvvm.ui.auth.pass_change.PasswordChangeFragmentCallback
import com.evbelia.mobiledroid.mvvm.ui.auth.sign_in.SignInFragmentCallback
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.logger.Logger
import org.jetbrains.anko.internals.AnkoInternals

class AuthActivity : BaseLifecycleActivity<AuthViewModel>(),
    SignInFragmentCallback, PasswordChangeFragmentCallback, OtcFragmentCallBack {
    override val viewModelClass: Class<AuthViewModel> = AuthViewModel::class.java

    override val layoutId: Int = R.layout.activity_auth

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the newer intent so that later reads of intent, such as the extras forwarded on
        // successful sign-in, see it. The graph arguments are built only in onCreate, so a new
        // intent's flag does not reach the sign-in fragment here.
        setIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserSettings.getInstance().loadSettings()
        passArgumentsToSignInFragment()
        LocalDataProvider.getInstance()
        val pm = PermissionManager()
        pm.requestPermissions(this)
    }

    private fun passArgumentsToSignInFragment() {
        val nav = findNavController(R.id.nav_host_fragment)
        // This is null only when the intent has no extras. When extras exist but lack the key,
        // getBoolean yields false, so the bundle then carries false rather than nothing.
        val forceLogout = intent?.extras?.getBoolean(FORCE_LOGOUT)
        val bundle = Bundle()
        forceLogout?.let { bundle.putBoolean(FORCE_LOGOUT, forceLogout) }
        // Re-applies the already inflated graph so the bundle becomes the start destination's
        // arguments.
        nav.setGraph(nav.graph, bundle)
    }

    private fun logd(text: String, prefix: String = "AUTH ACTIVITY") =
        Logger.debug(javaClass, "$prefix $text")

    override fun observeLiveData(viewModel: AuthViewModel) {
    }

    override fun authorizationSucceed() {
        // We need to pass extras into the Main Activity if they exist
        val nav = findNavController(R.id.nav_host_fragment)
        // Forwards any recipientId, recipientType or SLIDE_FRAGMENT_TAG extras to the main screen,
        // and finish removes this activity from the back stack.
        nav.navigate(R.id.to_main, intent.extras, null)
        finish()
    }

    override fun finishActivity() = finish()

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Logger.debug(javaClass, "onRequestPermissionsResult")
    }

    override fun mfaAuthorizationSucceed() {
        // We need to pass extras into the Main Activity if they exist
        val nav = findNavController(R.id.nav_host_fragment)
        nav.navigate(R.id.to_main, intent.extras, null)
        finish()
    }

    companion object {
        const val FORCE_LOGOUT = "FORCE_LOGOUT"

        @JvmStatic
        fun start(context: Context) {
            // Resolves to the Boolean overload, so this is a plain launch without forced logout.
            start(context, false)
        }

        @JvmStatic
        fun start(context: Context, slideFragmentTag: String) {
            val intent = AnkoInternals.createIntent(
                context, AuthActivity::class.java,
                arrayOf("SLIDE_FRAGMENT_TAG" to slideFragmentTag)
            )
            // NEW_TASK is required when the given context is not an Activity, for example an
            // application or service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, recipientId: String, recipientType: IMRecipientType) {
            val intent = AnkoInternals.createIntent(
                context, AuthActivity::class.java,
                arrayOf("recipientId" to recipientId, "recipientType" to recipientType)
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, forceLogout: Boolean = false) {
            val intent = AnkoInternals.createIntent(
                context, AuthActivity::class.java,
                arrayOf(FORCE_LOGOUT to forceLogout)
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}

package com.evbelia.mobiledroid.mvvm.ui.splash

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.lifecycle.Observer

import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleActivity
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivity
import com.evbelia.mobiledroid.view.activities.main.MainActivity

/**
 * The launcher: after the start-up preparations it opens sign-in when logged out, else the main
 * screen, and closes. Started with EXIT_ROOT (from MainActivity) it only closes.
 */
class SplashActivity : BaseLifecycleActivity<SplashViewModel>() {
    override val viewModelClass: Class<SplashViewModel> = SplashViewModel::class.java

    override val layoutId: Int = R.layout.activity_start

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked before any view setup or preparation, so an exit request only closes this
        // activity.
        if (intent.getBooleanExtra(EXIT_ROOT, false)) {
            finish()
            return
        }
        findViewById<TextView>(R.id.start_version_number).text = getString(R.string.version_info, AppContext.getVersion())
        findViewById<TextView>(R.id.start_copyright_info).setText(R.string.app_copyright)
        viewModel.prepare()
    }

    override fun observeLiveData(viewModel: SplashViewModel) {
        viewModel.isLoggedOutLD.observe(this, isLoggedOutObserver)
    }

    /**
     * Both branches finish, so the splash does not stay below the next screen in the back stack.
     */
    private val isLoggedOutObserver = Observer<Boolean> { isLoggedOut ->
        if (isLoggedOut) {
            startActivity(Intent(this, AuthActivity::class.java))
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    companion object {
        /**
         * Intent extra key; a true value makes onCreate finish at once.
         */
        private const val EXIT_ROOT = "EXIT_ROOT"
    }
}

/*
 * Standalone activity for the password change flow, serving as the callback for the password
 * change fragment. When authorization succeeds it closes itself. If it was started with the
 * relogin extra set, it also asks the remote account data provider to register again. A plain
 * finish request only closes it. Both starters add the new-task flag, so callers can use a
 * non-activity context.
 */
package com.evbelia.mobiledroid.mvvm.ui.settings.password_change

import android.content.Context
import android.content.Intent
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.RegistrationAsyncCallback
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleActivity
import com.evbelia.mobiledroid.mvvm.ui.auth.pass_change.PasswordChangeFragmentCallback
import kotlin.jvm.JvmStatic

class PasswordChangeTemporaryActivity : BaseLifecycleActivity<PasswordChangeTemporaryActivityViewModel>(),
    PasswordChangeFragmentCallback {

    override val viewModelClass: Class<PasswordChangeTemporaryActivityViewModel> = PasswordChangeTemporaryActivityViewModel::class.java
    override val layoutId = R.layout.activity_password_change_temporary_activity

    override fun observeLiveData(viewModel: PasswordChangeTemporaryActivityViewModel) {
    }

    /**
     * finish() only schedules closing, so the re-register call after it still runs. A missing
     * extra reads as false and skips that call.
     */
    override fun authorizationSucceed() {
        finish()

        if (intent.getBooleanExtra(PasswordChangeTemporaryActivity.RELOGIN, false)){
            RemoteDataProvider.getInstance().accountDataProvider.reRegister(false,
                RegistrationAsyncCallback(null)
            )
        }
    }

    override fun finishActivity() {
        finish()
    }

    companion object {
        /**
         * Intent extra key read in authorizationSucceed; only the two-argument start writes it.
         */
        const val RELOGIN = "RELOGIN"

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, PasswordChangeTemporaryActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Works like the one-argument start but records relogin. For example, start(ctx, true)
         * makes a later successful authorization trigger re-registration.
         */
        @JvmStatic
        fun start(context: Context, relogin: Boolean) {
            val intent = Intent(context, PasswordChangeTemporaryActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(RELOGIN, relogin)
            context.startActivity(intent)
        }
    }
}

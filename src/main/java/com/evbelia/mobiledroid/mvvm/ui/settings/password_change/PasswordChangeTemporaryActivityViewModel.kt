/*
 * View model for the password change activity, built through an @Inject constructor that takes
 * only the application.
 */
package com.evbelia.mobiledroid.mvvm.ui.settings.password_change

import android.app.Application
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import javax.inject.Inject

class PasswordChangeTemporaryActivityViewModel
@Inject constructor(application: Application) : BaseViewModel(application) {
}

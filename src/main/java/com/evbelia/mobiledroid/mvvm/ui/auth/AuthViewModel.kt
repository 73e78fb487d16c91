/*
 * Carries no state or logic of its own; Dagger builds it from the Application.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth

import android.app.Application
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import javax.inject.Inject

class AuthViewModel @Inject constructor(application: Application) : BaseViewModel(application)

/*
 * Holds no state of its own; it is injected with the Application for BaseViewModel.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile

import android.app.Application
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import javax.inject.Inject

class ProfileViewModel @Inject constructor(application: Application) : BaseViewModel(application) {

}

/*
 * View model for the prefilled screen, built by constructor injection with the Application and
 * adding nothing to BaseViewModel.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.prefilled

import android.app.Application

import com.evbelia.mobiledroid.mvvm.base.BaseViewModel

import javax.inject.Inject

class PrefilledViewModel @Inject constructor(application: Application) : BaseViewModel(application) {


}

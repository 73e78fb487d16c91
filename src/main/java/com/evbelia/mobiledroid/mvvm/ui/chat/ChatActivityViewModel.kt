/*
 * Activity-level view model that adds nothing to BaseViewModel; Dagger constructs it from the
 * Application.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat

import android.app.Application
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import javax.inject.Inject

class ChatActivityViewModel @Inject constructor(application: Application) : BaseViewModel(application)

/*
 * Empty view model for the group screen, built by Dagger with only the Application.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.group

import android.app.Application

import com.evbelia.mobiledroid.mvvm.base.BaseViewModel

import javax.inject.Inject

class GroupViewModel @Inject constructor(
		application: Application,
) : BaseViewModel(application) {}

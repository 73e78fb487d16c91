/*
 * View model for the settings activity; it adds nothing to BaseViewModel beyond passing the
 * application.
 */
package com.evbelia.mobiledroid.mvvm.ui.settings

import android.app.Application
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel

class SettingsViewModel(application: Application) : BaseViewModel(application) {
}

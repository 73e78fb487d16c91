/*
 * View model for the advanced settings screen, adding nothing to BaseViewModel beyond the
 * application.
 */
package com.evbelia.mobiledroid.mvvm.ui.settings.advanced

import android.app.Application
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel

class SettingsAdvancedViewModel(application: Application) : BaseViewModel(application) {
}

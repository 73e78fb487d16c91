/*
 * Advanced settings screen. It gives the base toolbar fragment its view model class, layout, title
 * string and toolbar id, and it shows a back arrow. It observes no LiveData.
 */
package com.evbelia.mobiledroid.mvvm.ui.settings.advanced

import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.mvvm.base.BaseToolbarFragment

class SettingsAdvancedFragment : BaseToolbarFragment<SettingsAdvancedViewModel>() {
    override val viewModelClass: Class<SettingsAdvancedViewModel> = SettingsAdvancedViewModel::class.java
    override val layoutId: Int = R.layout.fragment_settings_advanced
    override fun observeLiveData(viewModel: SettingsAdvancedViewModel) {
    }

    override val screenTitleRes: Int = R.string.settings_advanced
    override val toolbarId: Int = R.id.toolbar
    override val showToolbarBackArrow = true
}

/*
 * Top-level settings screen. It gives the base toolbar fragment its view model class, layout,
 * title string and toolbar id, and it shows a back arrow. It observes no LiveData.
 */
package com.evbelia.mobiledroid.mvvm.ui.settings.main

import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.mvvm.base.BaseToolbarFragment

class SettingsMainFragment : BaseToolbarFragment<SettingsMainViewModel>() {
    override val viewModelClass: Class<SettingsMainViewModel> = SettingsMainViewModel::class.java
    override val layoutId: Int = R.layout.fragment_settings_main
    override fun observeLiveData(viewModel: SettingsMainViewModel) {
    }

    override val screenTitleRes: Int = R.string.settings
    override val toolbarId: Int = R.id.toolbar
    override val showToolbarBackArrow = true
}

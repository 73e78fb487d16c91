/*
 * Login settings screen. It gives the base toolbar fragment its view model class, layout, title
 * string and toolbar id, and it shows a back arrow. It observes no LiveData.
 */
package com.evbelia.mobiledroid.mvvm.ui.settings.login

import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.mvvm.base.BaseToolbarFragment

class SettingsLoginFragment : BaseToolbarFragment<SettingsLoginViewModel>() {
    override val viewModelClass: Class<SettingsLoginViewModel> = SettingsLoginViewModel::class.java
    override val layoutId: Int = R.layout.fragment_settings_login
    override fun observeLiveData(viewModel: SettingsLoginViewModel) {
    }

    override val screenTitleRes: Int = R.string.settings_login
    override val toolbarId: Int = R.id.toolbar
    override val showToolbarBackArrow = true
}

/*
 * Hosts the settings screens by filling in what the base activity needs: the SettingsViewModel
 * class, the navigation host fragment id and the layout. It also asks the base class for a
 * progress bar, and it observes no LiveData.
 */
package com.evbelia.mobiledroid.mvvm.ui.settings

import android.content.Context
import android.content.Intent
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleActivity

class SettingsActivity : BaseLifecycleActivity<SettingsViewModel>() {
    override val viewModelClass: Class<SettingsViewModel> = SettingsViewModel::class.java
    override var navHostFragmentId = R.id.nav_host_fragment
    override val layoutId = R.layout.activity_settings_material
    override fun observeLiveData(viewModel: SettingsViewModel) {
    }

    override fun hasProgressBar() = true

    companion object {
        /**
         * Launches the screen with a plain explicit intent that carries no extras or flags.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingsActivity::class.java))
        }
    }

}

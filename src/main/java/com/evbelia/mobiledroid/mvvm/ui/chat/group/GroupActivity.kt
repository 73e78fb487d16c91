/*
 * Hosts the group screen in a navigation host and passes the launch intent's extras, such as the
 * group id, as arguments of the navigation graph's start destination. Both companion entry points
 * put the id under the same extra key. start launches the screen in a new task, while getIntent
 * only builds the intent for the caller to launch.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.group

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.navigation.fragment.NavHostFragment

import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleActivity
import com.evbelia.mobiledroid.mvvm.ui.profile.extweb.ExtWebLinkFragmentCallback

import kotlin.jvm.JvmStatic

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.newTask

class GroupActivity : BaseLifecycleActivity<GroupViewModel>(), ExtWebLinkFragmentCallback {
    override val viewModelClass = GroupViewModel::class.java

    override val layoutId = R.layout.activity_group

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called after super.onCreate, because findFragmentById needs the nav_host_fragment from
        // the layout to exist.
        passArgumentsToExtWebLinkFragment()
    }

    private fun passArgumentsToExtWebLinkFragment() {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        // Setting the same graph again with intent.extras makes those extras the start
        // destination's arguments. Without this, the start fragment would not receive groupId.
        navHostFragment.navController.setGraph(navHostFragment.navController.graph, intent.extras)
    }

    override fun observeLiveData(viewModel: GroupViewModel) {}

    override fun finishActivity() {
        this.finish()
    }

    companion object {
        private const val GROUP_ID_EXTRA = "groupId"
        @JvmStatic
        fun start(context: Context, groupId: String){
            context.startActivity(
                context.intentFor<GroupActivity>().newTask().apply {
                    putExtra(GROUP_ID_EXTRA, groupId)
                })
        }

        @JvmStatic
        fun getIntent(context: Context,
                      groupId: String
        ): Intent {
            return context.intentFor<GroupActivity>().putExtra(GROUP_ID_EXTRA, groupId)
        }
    }
}

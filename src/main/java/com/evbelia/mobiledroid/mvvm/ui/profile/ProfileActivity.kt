/*
 * Hosts the profile screens and chooses which one opens first. The start helpers launch it as a
 * new task, optionally carrying a contact under EXTRA_CONTACT_MX. onCreate inflates the profile
 * navigation graph, sets its start screen to the other-contact profile when that extra is present
 * or to the own profile otherwise, and then installs the graph. The base class is given the view
 * model class, layout and nav host id through the overridden properties.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile

import android.content.Context
import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleActivity
import com.evbelia.mobiledroid.mvvm.ui.profile.extweb.ExtWebLinkFragmentCallback
import com.evbelia.mobiledroid.utils.kotlin_alternatives.MiscellaneousUtils
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.newTask

class ProfileActivity : BaseLifecycleActivity<ProfileViewModel>(), ExtWebLinkFragmentCallback {

    companion object {
        /**
         * Both start overloads and the check in onCreate must use this same key, or a passed
         * contact would open the own profile.
         */
        val EXTRA_CONTACT_MX = MiscellaneousUtils.getExtra("EXTRA_CONTACT_MX", ProfileActivity::class.java)
        /**
         * The new-task flag lets this be called with a non-activity context such as the
         * application.
         */
        fun start(context: Context) = context.startActivity(context.intentFor<ProfileActivity>().newTask())
        fun start(context: Context, contactMX: ContactMX) = context.startActivity(context.intentFor<ProfileActivity>(EXTRA_CONTACT_MX to contactMX).newTask())
    }

    override val viewModelClass = ProfileViewModel::class.java
    override var navHostFragmentId = R.id.nav_host_fragment
    override val layoutId = R.layout.activity_profile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The chain is null-safe, so if the nav host fragment or its controller is missing, no
        // graph is set.
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                ?.findNavController()
                ?.apply {
                    val navGraph = navInflater.inflate(R.navigation.profile_navigation)
                    // A passed contact opens that contact's profile, otherwise the own profile is shown
                    if (intent?.extras?.containsKey(EXTRA_CONTACT_MX) == true)  navGraph.startDestination = R.id.profile_others
                    else                                                        navGraph.startDestination = R.id.profile_my
                    // The graph is set only after its start destination is chosen, so the chosen
                    // screen is the one created first.
                    setGraph(navGraph)
                }
    }

    override fun hasProgressBar() = true
    override fun observeLiveData(viewModel: ProfileViewModel) {}
    override fun finishActivity() = finish()
}

/*
 * Abstract navigator base that creates Destination entries for its graph nodes. Its navigate
 * returns null without acting, and its popBackStack always reports success, so subclasses supply
 * their own behaviour through the protected fragment manager.
 */
package com.evbelia.mobiledroid.mvvm.base.dialogs

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

abstract class DialogNavigator(
    protected val fragmentManager: FragmentManager
) : Navigator<Destination>() {

    override fun createDestination(): Destination =
        Destination(this)

    override fun navigate(
        destination: Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Extras?
    ): NavDestination? {
        return null
    }

    override fun popBackStack() = true
}

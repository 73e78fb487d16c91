/*
 * Holds the navigation-graph entry for a dialog: when the graph is inflated, the android:name
 * attribute is resolved to a DialogFragment subclass, and createFragment later builds an instance
 * of that class and attaches the navigation arguments. Inflation has to run before createFragment
 * is called.
 */
package com.evbelia.mobiledroid.mvvm.base.dialogs

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavDestination
import androidx.navigation.Navigator
import com.evbelia.mobiledroid.R

class Destination(navigator: Navigator<out NavDestination>) : NavDestination(navigator) {
    /**
     * Stays null until onInflate finds an android:name attribute, and createFragment throws
     * IllegalStateException while it is null.
     */
    private var fragmentClass: Class<out DialogFragment>? = null

    override fun onInflate(context: Context, attrs: AttributeSet) {
        super.onInflate(context, attrs)
        context.resources.obtainAttributes(attrs, R.styleable.FragmentNavigator).apply {
            getString(R.styleable.FragmentNavigator_android_name)?.let { className ->
                fragmentClass = parseClassFromName(
                    context,
                    className,
                    DialogFragment::class.java
                )
            }
            recycle()
        }
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun createFragment(args: Bundle?): DialogFragment {
        return fragmentClass?.newInstance()?.apply {
            args?.let { arguments = it }
        } ?: throw IllegalStateException("fragment class not set")
    }
}

/*
 * Shows dialog fragments declared in a navigation graph. The nested Destination reads its fragment
 * class from the graph XML, and navigate instantiates that class with the given arguments and
 * shows it through the fragment manager under a fixed tag. Back-stack popping is reported as not
 * handled. Graph inflation has to set the class before any navigate call, or creating the fragment
 * throws.
 */
package com.evbelia.mobiledroid.mvvm.base.dialogs

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import com.evbelia.mobiledroid.R

/**
 * Graph elements named take_picture_dialog are routed to this navigator.
 */
@Navigator.Name("take_picture_dialog")
class TakePictureDialogNavigator(
    private val fragmentManager: FragmentManager
) : Navigator<TakePictureDialogNavigator.Destination>() {
    override fun navigate(
        destination: Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Extras?
    ): NavDestination? {
        // The dialog is shown with or without args, and no back stack entry is recorded for it.
        run {
            destination.createFragment(args).show(fragmentManager, TAG)
        }
        return null
    }

    override fun createDestination(): Destination =
        Destination(this)

    /**
     * Returning false tells the navigation controller that this navigator popped nothing.
     */
    override fun popBackStack() = false

    class Destination(navigator: Navigator<out NavDestination>) : NavDestination(navigator) {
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
                // The TypedArray is released only after the class name has been read from it.
                recycle()
            }
        }

        fun createFragment(args: Bundle?): DialogFragment {
            return fragmentClass?.newInstance()?.apply {
                args?.let { arguments = it }
            } ?: throw IllegalStateException("fragment class not set")
        }
    }

    companion object {
        private const val TAG = "TakePictureDialog"
    }
}

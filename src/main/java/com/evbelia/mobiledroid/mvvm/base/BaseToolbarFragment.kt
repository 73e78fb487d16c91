/*
 * Once the view exists, the fragment finds the Toolbar in its own layout and installs it as the
 * host activity's action bar. It then sets the title and back arrow from the subclass values.
 * Options menus are turned on so the back arrow's home item reaches onOptionsItemSelected, which
 * passes it to backPressedCallback.
 */
package com.evbelia.mobiledroid.mvvm.base

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.evbelia.mobiledroid.R

/**
 * Fragment whose layout holds its own toolbar (toolbarId). The toolbar becomes the activity's
 * action bar with screenTitleRes as title (-1: no title) and, if showToolbarBackArrow, a back arrow
 * that is passed on to backPressedCallback.
 */
abstract class BaseToolbarFragment<T : BaseViewModel> : BaseLifecycleFragment<T>() {

    @get:IdRes
    abstract val toolbarId: Int

    @get:StringRes
    abstract val screenTitleRes: Int

    open val showToolbarBackArrow: Boolean = false

    @DrawableRes
    open var backNavigationIcon: Int = R.drawable.ic_back_arrow

    /**
     * Null before the view is created or when toolbarId is not a Toolbar; setupToolbar then does
     * nothing.
     */
    fun getToolbar(): Toolbar? = view?.findViewById<View>(toolbarId) as? Toolbar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
    }

    private fun setupToolbar() {
        val toolbar = getToolbar() ?: return
        (requireActivity() as AppCompatActivity).apply {
            setSupportActionBar(toolbar)
            supportActionBar?.apply {
                setDisplayShowTitleEnabled(screenTitleRes != -1)
                if (screenTitleRes != -1) setTitle(screenTitleRes)
                setDisplayHomeAsUpEnabled(showToolbarBackArrow)
            }
        }
        // Set after setDisplayHomeAsUpEnabled so the action bar's default up indicator does not
        // replace this icon.
        if (showToolbarBackArrow) toolbar.setNavigationIcon(backNavigationIcon)
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home item is consumed even when backPressedCallback is null, in which case
            // nothing else happens.
            backPressedCallback?.backPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

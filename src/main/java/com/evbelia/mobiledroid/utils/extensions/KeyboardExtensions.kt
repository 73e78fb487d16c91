/*
 * Shows and hides the soft keyboard through InputMethodManager. The Activity versions do nothing
 * and return null when no view has focus, and otherwise return the manager. The Fragment versions
 * delegate to the host activity and return null once detached.
 */
package com.evbelia.mobiledroid.utils.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment

/**
 * Flag value 0, passed to hideSoftInputFromWindow.
 */
const val NO_FLAGS = 0

/**
 * Hides using the window token of the focused view.
 */
fun Activity.hideKeyboard() = currentFocus?.let {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let { iMMI ->
            iMMI.hideSoftInputFromWindow(it.windowToken, NO_FLAGS)
            iMMI
        }
    }

/**
 * Still requires some view to have focus, even though the keyboard is requested for the given
 * view.
 */
fun Activity.showKeyboard(view: View) = currentFocus?.let {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let { iMMI ->
        iMMI.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        iMMI
    }
}

fun Fragment.showKeyboard(view: View) = activity?.showKeyboard(view)

fun Fragment.hideKeyboard() = activity?.hideKeyboard()

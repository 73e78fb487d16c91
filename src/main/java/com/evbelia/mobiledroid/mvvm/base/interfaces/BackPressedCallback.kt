/*
 * Contract for a single no-argument back-press notification.
 */
package com.evbelia.mobiledroid.mvvm.base.interfaces

interface BackPressedCallback {
    fun backPressed()
}

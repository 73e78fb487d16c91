/*
 * Declares one no-argument callback, onIndexBarTouched, for a listener to implement.
 */
package com.evbelia.mobiledroid.view.components.alphabetlist

interface IndexBarTouchEventCallback {
    fun onIndexBarTouched()
}

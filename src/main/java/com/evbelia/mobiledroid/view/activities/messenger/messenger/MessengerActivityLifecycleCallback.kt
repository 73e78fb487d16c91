/*
 * Single hook that the messenger lifecycle observer calls when its owner starts.
 */
package com.evbelia.mobiledroid.view.activities.messenger.messenger

interface MessengerActivityLifecycleCallback {
    fun lifecycleOnStart()
}

/*
 * Forwards the ON_START event of whatever lifecycle this observer is added to on to a callback,
 * logging each event first. The callback is held only weakly, so the observer never keeps it
 * alive.
 */
package com.evbelia.mobiledroid.view.activities.messenger.messenger

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.evbelia.mobiledroid.utils.logger.Logger

import java.lang.ref.WeakReference

class MessengerActivityLifecycleObserver(callback: MessengerActivityLifecycleCallback) :
    LifecycleObserver {
    private val callbackWeakReference: WeakReference<MessengerActivityLifecycleCallback>

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        Logger.debug(javaClass, "wtf onStart")
        // get() returns null once the callback has been collected, and then the call is skipped.
        callbackWeakReference.get()?.lifecycleOnStart()
    }

    init {
        callbackWeakReference = WeakReference<MessengerActivityLifecycleCallback>(callback)
    }
}

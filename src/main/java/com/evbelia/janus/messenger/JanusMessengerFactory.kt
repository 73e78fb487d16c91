/*
 * Always builds a JanusRestMessenger for the URI, passing the observer along.
 */
package com.evbelia.janus.messenger

import kotlin.jvm.JvmStatic

object JanusMessengerFactory {
    @JvmStatic
    fun createMessenger(uri: String, handler: IJanusMessageObserver): IJanusMessenger =
        JanusRestMessenger(uri, handler)
}

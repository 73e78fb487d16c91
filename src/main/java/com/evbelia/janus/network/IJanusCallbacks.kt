/*
 * Base callback contract whose single member reports an error as text.
 */
package com.evbelia.janus.network

interface IJanusCallbacks {
    fun onCallbackError(error: String)
}

/*
 * Receives parsed incoming messages and connection lifecycle events; onError also says whether a
 * restart is wanted.
 */
package com.evbelia.janus.messenger

import org.json.JSONObject

interface IJanusMessageObserver {
    fun receivedNewMessage(message: JSONObject)
    fun onError(ex: java.lang.Exception?, doRestart: Boolean)
    fun onOpen()
    fun onClose()
}

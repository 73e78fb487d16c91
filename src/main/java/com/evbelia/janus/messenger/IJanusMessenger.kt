/*
 * Transport contract for talking to the Janus server: connection lifecycle, raw incoming text, and
 * sends optionally scoped to a session and handle id.
 */
package com.evbelia.janus.messenger

interface IJanusMessenger {
    fun getMessengerType() : JanusMessengerType
    fun connect()
    fun disconnect()
    fun restart()
    fun waitForAvailable()
    fun receivedMessage(message: String?, onPoll: Boolean)
    fun sendMessage(message: String?)
    fun sendMessage(message: String?, sessionId: Long?)
    fun sendMessage(message: String?, sessionId: Long?, handleId: Long?)
}

package com.evbelia.janus.messenger

import com.evbelia.janus.network.IJanusCallbacks
import org.json.JSONObject

/**
 * Interface to be implemented by classes who want to send
 * plugin messages to a peer.
 */
interface IPluginHandleSendMessageCallbacks : IJanusCallbacks {
    /**
     * The synchronous result carries a reply message, and the asynchronous one carries none.
     */
    fun onSuccessSynchronous(message: JSONObject?)
    fun onSuccessAsynchronous()
    /**
     * Supplies the JSON body that is sent to the plugin, and it may be null.
     */
    fun getMessage(): JSONObject?
}

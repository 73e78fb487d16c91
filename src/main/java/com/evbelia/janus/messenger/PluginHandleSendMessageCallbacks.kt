package com.evbelia.janus.messenger

import com.evbelia.janus.Logger
import org.json.JSONObject

/**
 * Carries a ready plugin message ({"message": body}, optionally with "jsep") whose outcome comes
 * back as a plugin event; the gateway's direct reply is only logged.
 */
class PluginHandleSendMessageCallbacks(private val message: JSONObject) : IPluginHandleSendMessageCallbacks {
    companion object {
        private const val TAG = "PluginHandleSendMessageCallbacks"
    }

    override fun onSuccessSynchronous(message: JSONObject?) {
        Logger.info(TAG, "onSuccessSynchronous: $message")
    }

    override fun onSuccessAsynchronous() {
        Logger.info(TAG, "onSuccessAsynchronous: $message")
    }

    override fun getMessage(): JSONObject? {
        return message
    }

    override fun onCallbackError(error: String) {
        Logger.error(TAG, "onCallbackError: $error")
    }
}

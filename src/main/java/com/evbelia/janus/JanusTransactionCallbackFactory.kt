package com.evbelia.janus

import com.evbelia.janus.messenger.IPluginHandleSendMessageCallbacks
import com.evbelia.janus.messenger.JanusWebRtcTransaction
import com.evbelia.janus.network.IJanusAttachPluginCallbacks
import com.evbelia.janus.network.IJanusPluginCallbacks
import com.evbelia.janus.network.IJanusSessionCreationCallbacks
import com.evbelia.janus.network.IPluginHandleWebRTCCallbacks
import com.evbelia.janus.network.ITransactionCallbacks

/**
 * Maps a TransactionType to its callback object. Each overload builds only the types it checks for
 * and returns null for any other type.
 */
object JanusTransactionCallbackFactory {
    /**
     * Overloaded method for {@link JanusTransactionCallbackFactory#createNewTransactionCallback}
     * to create top most "create" callback
     * @param server instance of {@link JanusServer} used as a callback object
     * @param type type of transaction in {@link TransactionType} as {@link TransactionType#create}
     * @return Callback object
     */
    fun createNewTransactionCallback(server: JanusServer?, type: TransactionType?): ITransactionCallbacks? {
        var callback : ITransactionCallbacks? = null
        // Enum constants are singletons, so the identity check matches the constant itself.
        if(type === TransactionType.create) {
            // Throws if server is null, and throws ClassCastException if server does not implement
            // IJanusSessionCreationCallbacks.
            callback = JanusCreateSessionTransaction(server!! as IJanusSessionCreationCallbacks)
        }
        return callback
    }

    /**
     * Overloaded method for {@link JanusTransactionCallbackFactory#createNewTransactionCallback}
     * to create send plugin messages callback
     * @param server instance of {@link JanusServer} used as a callback object
     * @param type type of transaction in {@link TransactionType} as {@link TransactionType#plugin_handle_message}
     * @param plugin instance of {@link JanusSupportedPluginPackages} used as a plugin identifier to which message is to be sent.
     * @param callback used for sending messages to plugin specified
     * @return Callback object
     */
    fun createNewTransactionCallback(server: JanusServer?, type: TransactionType?,
                                     plugin: JanusSupportedPluginPackages?,
                                     callback: IPluginHandleSendMessageCallbacks?) : ITransactionCallbacks? {
        var transaction : ITransactionCallbacks? = null
        if(type === TransactionType.plugin_handle_message) {
            // plugin is passed through even when null, but callback must be non-null.
            transaction = JanusSendPluginMessageTransaction(plugin, callback!!)
        }
        return transaction
    }

    /**
     * Overloaded method for {@link JanusTransactionCallbackFactory#createNewTransactionCallback}
     * to create WebRTC connection callback for a particular peer
     * @param server instance of {@link JanusServer} used as a callback object
     * @param type type of transaction in {@link TransactionType} as {@link TransactionType#plugin_handle_webrtc_message}
     * @param plugin instance of {@link JanusSupportedPluginPackages} used as a plugin identifier to which WebRTC connection is to established
     * @param callback used for sending messages to plugin specified to set up WebRTC connection
     * @return Callback object
     */
    fun createNewTransactionCallback(server: JanusServer?, type: TransactionType?,
                                     plugin: JanusSupportedPluginPackages?,
                                     callback: IPluginHandleWebRTCCallbacks?) : ITransactionCallbacks? {
        var transaction : ITransactionCallbacks? = null
        if(type === TransactionType.plugin_handle_webrtc_message) {
            // Both plugin and callback must be non-null, or this throws.
            transaction = JanusWebRtcTransaction(plugin!!, callback!!)
        }
        return transaction
    }

    /**
     * Overloaded method for {@link JanusTransactionCallbackFactory#createNewTransactionCallback}
     * to create callbacks for commands of type {@link TransactionType#create} and {@link TransactionType#attach}
     * @param server instance of {@link JanusServer} used as a callback object
     * @param type type of transaction in {@link TransactionType}
     * @param plugin instance of {@link JanusSupportedPluginPackages} used as a plugin identifier to which connection is to be established
     * @param callback used for future references on this handle
     * @return Callback object
     */
    @JvmStatic
    fun createNewTransactionCallback(server: JanusServer?, type: TransactionType?,
                                     plugin: JanusSupportedPluginPackages?,
                                     callback: IJanusPluginCallbacks?) : ITransactionCallbacks? {
        var transaction : ITransactionCallbacks? = null
        // For create, plugin and callback are ignored and only server is used.
        if(type === TransactionType.create) {
            transaction = JanusCreateSessionTransaction(server!! as IJanusSessionCreationCallbacks)
        }
        else if(type === TransactionType.attach) {
            // For attach, server must implement IJanusAttachPluginCallbacks, and plugin and
            // callback must be non-null.
            transaction = JanusAttachPluginTransaction(server!! as IJanusAttachPluginCallbacks, plugin!!, callback!!)
        }
        return transaction
    }
}

/*
 * The network contract injected into MessageProviderImpl; it declares one parameterless
 * sendMessage.
 */
package com.evbelia.mobiledroid.mvvm.network

@Deprecated("Use HistoryNetworkModule instead")
interface MessageNetworkModule {
    fun sendMessage()
}

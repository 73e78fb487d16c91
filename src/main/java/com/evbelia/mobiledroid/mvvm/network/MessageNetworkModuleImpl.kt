/*
 * A concrete class that satisfies MessageNetworkModule, so it can be supplied wherever that
 * contract is required.
 */
package com.evbelia.mobiledroid.mvvm.network

@Deprecated("Use HistoryNetworkModule instead")
class MessageNetworkModuleImpl : MessageNetworkModule {
    override fun sendMessage() {
        TODO("not implemented")
    }
}

/*
 * An implementation of CallNetworkModule with no members, so it adds no behaviour.
 */
package com.evbelia.mobiledroid.mvvm.network

@Deprecated("Use HistoryNetworkModule instead")
class CallNetworkModuleImpl : CallNetworkModule {
}

/*
 * An empty contract with no members, injected as CallProviderImpl's network module.
 */
package com.evbelia.mobiledroid.mvvm.network

@Deprecated("Use HistoryNetworkModule instead")
interface CallNetworkModule {
}

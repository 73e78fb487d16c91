/*
 * Implements HistoryNetworkModule, which has no members, so this class adds nothing.
 */
package com.evbelia.mobiledroid.mvvm.network.modules

class HistoryNetworkModuleImpl : HistoryNetworkModule

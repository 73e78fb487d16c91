/*
 * Declares an interface with no members; HistoryNetworkModuleImpl implements it.
 */
package com.evbelia.mobiledroid.mvvm.network.modules

interface HistoryNetworkModule

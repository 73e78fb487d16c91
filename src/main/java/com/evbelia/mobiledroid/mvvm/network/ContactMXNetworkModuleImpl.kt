/*
 * An implementation of ContactMXNetworkModule with no members, so it carries no behaviour.
 */
package com.evbelia.mobiledroid.mvvm.network

class ContactMXNetworkModuleImpl : ContactMXNetworkModule {
}

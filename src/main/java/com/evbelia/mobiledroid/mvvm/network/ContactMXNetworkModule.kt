/*
 * A contract for a contact network module; it declares no members.
 */
package com.evbelia.mobiledroid.mvvm.network

interface ContactMXNetworkModule {
}

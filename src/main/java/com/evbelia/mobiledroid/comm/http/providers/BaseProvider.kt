/*
 * Holds one network module, built once at construction by the subclass hook.
 */
package com.evbelia.mobiledroid.comm.http.providers

abstract class BaseProvider<Module> {

    val module: Module = initNetworkModule()

    protected abstract fun initNetworkModule(): Module
}

/*
 * Base for providers whose calls are served by a network module of a given type.
 */
package com.evbelia.mobiledroid.mvvm.providers

import com.evbelia.mobiledroid.model.Model

abstract class BaseNetworkProvider<M : Model<T>, T, NetworkModule> : Provider<M, T> {
    abstract val networkModule: NetworkModule
}

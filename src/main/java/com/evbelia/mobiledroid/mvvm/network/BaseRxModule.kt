/*
 * Base class that holds an API instance of type T together with a Converter from NetworkModel to
 * M.
 */
package com.evbelia.mobiledroid.mvvm.network

import com.evbelia.mobiledroid.mvvm.base.Converter

abstract class BaseRxModule<T, NetworkModel : Any, M : Any>(val api: T, val converter: Converter<NetworkModel, M>)

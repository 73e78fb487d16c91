/*
 * Generic marker interface tying a provider to a Model type.
 */
package com.evbelia.mobiledroid.mvvm.providers

import com.evbelia.mobiledroid.model.Model

interface Provider<M : Model<T>, T>

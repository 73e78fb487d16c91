/*
 * Extends the network-only provider base with a repository, whose type must store the same model M
 * keyed by T.
 */
package com.evbelia.mobiledroid.mvvm.providers

import com.evbelia.mobiledroid.model.Model
import com.evbelia.mobiledroid.mvvm.database.repository.Repository

abstract class BaseProvider<M : Model<T>, T, NetworkModule, Repo : Repository<M, T>>
    : BaseNetworkProvider<M, T, NetworkModule>() {

    abstract val repository: Repo
}

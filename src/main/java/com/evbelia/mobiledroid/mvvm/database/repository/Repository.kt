/*
 * Declares the five change-notification streams a repository exposes for models of type M keyed by
 * T.
 */
package com.evbelia.mobiledroid.mvvm.database.repository

import com.evbelia.mobiledroid.model.Model
import io.reactivex.Flowable

interface Repository<M : Model<T>, T> {

    fun onDataSetChanged(): Flowable<Unit>

    fun onItemChanged(): Flowable<M>

    fun onItemsListChanged(): Flowable<List<M>>

    fun onItemRemoved(): Flowable<M>

    fun onItemsRemoved(): Flowable<List<M>>

}

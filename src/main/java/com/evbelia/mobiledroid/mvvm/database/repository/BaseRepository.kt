/*
 * Pushes repository change notifications through five PublishProcessor streams: each set method
 * emits onto one processor, and the matching on method hands that processor out as a Flowable. A
 * PublishProcessor keeps no past events, so a subscriber sees only what is emitted after it
 * subscribes. Subclasses supply the converter and DAO that map models M to stored DBModel rows.
 */
package com.evbelia.mobiledroid.mvvm.database.repository

import com.evbelia.mobiledroid.model.Model
import com.evbelia.mobiledroid.mvvm.base.Converter
import com.evbelia.mobiledroid.mvvm.database.dao.BaseRoomDao
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

abstract class BaseRepository<M : Model<T>, DBModel, T> : Repository<M, T> {

    private val dataSetObservable = PublishProcessor.create<Unit>()
    private val itemObservable = PublishProcessor.create<M>()
    private val itemsListObservable = PublishProcessor.create<List<M>>()
    private val itemRemovedObservable = PublishProcessor.create<M>()
    /**
     * Backs onItemsRemoved and is fed by setItemsListRemoved.
     */
    private val itemListRemovedObservable = PublishProcessor.create<List<M>>()

    fun setDataSetChanged() {
        dataSetObservable.onNext(Unit)
    }

    fun setItemChanged(item: M) {
        itemObservable.onNext(item)
    }

    fun setItemsListChanged(items: List<M>) {
        itemsListObservable.onNext(items)
    }

    fun setItemRemoved(item: M) {
        itemRemovedObservable.onNext(item)
    }

    fun setItemsListRemoved(items: List<M>) {
        itemListRemovedObservable.onNext(items)
    }

    override fun onDataSetChanged(): Flowable<Unit> {
        return dataSetObservable
    }

    override fun onItemChanged(): Flowable<M> {
        return itemObservable
    }

    override fun onItemsListChanged(): Flowable<List<M>> {
        return itemsListObservable
    }

    override fun onItemRemoved(): Flowable<M> {
        return itemRemovedObservable
    }

    override fun onItemsRemoved(): Flowable<List<M>> {
        return itemListRemovedObservable
    }

    /**
     * Converts between the model type M and the stored type DBModel; convertInToOut goes from M to
     * DBModel.
     */
    protected abstract fun getConverter(): Converter<M, DBModel>

    protected abstract fun getDao(): BaseRoomDao<DBModel>

}

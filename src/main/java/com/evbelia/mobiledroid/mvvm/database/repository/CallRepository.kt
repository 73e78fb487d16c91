/*
 * Reactive contract for saving call events and reading them back, each result delivered as a
 * Flowable.
 */
package com.evbelia.mobiledroid.mvvm.database.repository

import com.evbelia.mobiledroid.model.event.ICallEvent
import io.reactivex.Flowable

@Deprecated("Use HistoryRepository instead")
interface CallRepository {

    fun saveCall(call: ICallEvent) : Flowable<ICallEvent>
    fun saveCalls(calls: List<ICallEvent>) : Flowable<List<ICallEvent>>

    fun getCalls() : Flowable<List<ICallEvent>>
}

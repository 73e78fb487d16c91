/*
 * A contract for storing call events, adding a list save to the generic Provider keyed by String.
 */
package com.evbelia.mobiledroid.mvvm.providers

import com.evbelia.mobiledroid.model.event.ICallEvent
import io.reactivex.Flowable

@Deprecated("Use HistoryProvider instead")
interface CallProvider : Provider<ICallEvent, String> {
    fun saveCalls(calls: List<ICallEvent>): Flowable<List<ICallEvent>>
}

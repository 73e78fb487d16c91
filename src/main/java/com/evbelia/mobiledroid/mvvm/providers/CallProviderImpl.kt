/*
 * Saves call events in two stages: shared event records first through EventRepository, then
 * call-specific records through CallRepositoryImpl. The repository and network module are exposed
 * as overrides of BaseProvider.
 */
package com.evbelia.mobiledroid.mvvm.providers

import com.evbelia.mobiledroid.model.event.ICallEvent
import com.evbelia.mobiledroid.mvvm.database.repository.CallRepositoryImpl
import com.evbelia.mobiledroid.mvvm.database.repository.EventRepository
import com.evbelia.mobiledroid.mvvm.network.CallNetworkModule
import io.reactivex.Flowable
import javax.inject.Inject

@Deprecated("Use HistoryProvider instead")
class CallProviderImpl @Inject constructor(
        override val repository: CallRepositoryImpl,
        override val networkModule: CallNetworkModule,
        private val eventRepository: EventRepository
) : BaseProvider<ICallEvent, String, CallNetworkModule, CallRepositoryImpl>(), CallProvider {

    /**
     * Each emission of saveEvents is mapped back to the original list, so saveCalls runs once per
     * emission, and runs never if saveEvents completes without emitting.
     */
    override fun saveCalls(calls: List<ICallEvent>): Flowable<List<ICallEvent>> = Flowable.just(calls)
            .flatMap { eventRepository.saveEvents(it) }
            .map { calls }
            .flatMap { repository.saveCalls(it) }
}

/*
 * Process-wide event bus: send publishes any object, and filter returns a stream of one event
 * class.
 */
package com.evbelia.mobiledroid.mvvm.bus

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

import kotlin.jvm.JvmStatic

object RxBus {
    private val bus: PublishProcessor<Any> = PublishProcessor.create()

    @JvmStatic
    fun send(obj: Any) {
        bus.onNext(obj)
    }

    fun <T : Any> filter(eventClass: Class<T>): Flowable<T> {
        // This is an exact class match, so subclasses of eventClass are not delivered.
        return toFlowable()
                .filter { it.javaClass == eventClass }
                .cast(eventClass)
    }

    private fun toFlowable(): PublishProcessor<Any> {
        return bus
    }
}

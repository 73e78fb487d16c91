/*
 * Holds app-wide RxJava subjects as one shared singleton. The three BehaviorSubjects replay their
 * latest value to each new subscriber. The PublishSubject delivers only values emitted after a
 * subscriber subscribes.
 */
package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.view.activities.main.MainActivity

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * Main application bus event distributor
 */
object Distributor {
	@JvmStatic
	val sipStatusSubject = BehaviorSubject.create<MainActivity.SipStatus>()!!
	@JvmStatic
	val authorizedSubject = BehaviorSubject.create<Boolean>()!!
	@JvmStatic
	val currentChatRecipientSubject = BehaviorSubject.create<String?>()!!
	val mxNetworkBouncingSubject = PublishSubject.create<Pair<String?, MessageEvent.MessageStatus>>()!!
}

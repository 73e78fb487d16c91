/*
 * Listens at construction for VideoUpdateActiveLineEvent on RxBus, the event VideoCallActivity
 * sends from onNewIntent, and delivers the callee on the main thread through ioToMain. A callee
 * with an empty extension sets closeVideoActivityEvent, which the activity observes to finish. The
 * subscription is held in compositeDisposable and cleared in onCleared.
 */
package com.evbelia.mobiledroid.mvvm.ui.calls

import android.app.Application
import com.evbelia.mobiledroid.mvvm.base.BaseViewModel
import com.evbelia.mobiledroid.mvvm.base.SingleLiveEvent
import com.evbelia.mobiledroid.mvvm.bus.RxBus
import com.evbelia.mobiledroid.mvvm.bus.VideoUpdateActiveLineEvent
import com.evbelia.mobiledroid.utils.extensions.logi
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ioToMain
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class VideoCallViewModel @Inject constructor(application: Application) : BaseViewModel(application) {
    /**
     * Lazy, but first read inside init, so it is created with the view model.
     */
    private val compositeDisposable by lazy { CompositeDisposable()}

    val closeVideoActivityEvent: SingleLiveEvent<Boolean> by lazy {
        SingleLiveEvent<Boolean>()
    }

    init {
        RxBus.filter(VideoUpdateActiveLineEvent::class.java)
            .map { it.callee }
            .compose(ioToMain())
            .subscribe({
                // Only an empty extension closes the screen; any other callee is ignored here.
                if (it.extension.isEmpty()) {
                    closeVideoActivityEvent.value = true
                }
            }, {
                    // Errors are only logged, and after an error the stream ends, so later events
                    // are not handled.
                    onError(it)
            })
            .let { compositeDisposable.add(it) }

    }

    private fun onError(throwable: Throwable) {
        logi("onError:$throwable ")
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing the subscription stops bus events from reaching this view model once it is
        // cleared.
        compositeDisposable?.clear()
    }


}

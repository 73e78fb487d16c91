/*
 * Reusable RxJava transformers for Flowable, Observable and Single that run upstream work on the
 * io scheduler and deliver results on the Android main thread; apply one with compose.
 */
package com.evbelia.mobiledroid.utils.kotlin_alternatives

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * subscribeOn moves the source's work wherever it sits, while observeOn switches threads only for
 * operators after it.
 */
fun <T> ioToMain(): FlowableTransformer<T, T> = FlowableTransformer { flowable: Flowable<T> ->
    flowable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}

fun <T> ioToMainObs(): ObservableTransformer<T, T> = ObservableTransformer<T, T> { source ->
    source.subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread())
}

fun <T> ioToMainSingle(): SingleTransformer<T, T> = SingleTransformer { single ->
    single
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

/*
 * Contract for downloads into a local path, each emitting progress percentages as a Flowable of
 * Int.
 */
package com.evbelia.mobiledroid.mvvm.network.modules

import io.reactivex.Flowable

interface DownloadNetworkModule {
    fun downloadByMessageId(messageEventId: String, path: String): Flowable<Int>
    fun downloadByFileId(messageEventId: String, path: String): Flowable<Int>
}

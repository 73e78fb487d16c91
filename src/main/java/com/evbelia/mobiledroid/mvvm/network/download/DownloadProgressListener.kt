/*
 * Callback for per-message download progress; DownloadNetworkModuleImpl forwards only the percent
 * to its stream.
 */
package com.evbelia.mobiledroid.mvvm.network.download

interface DownloadProgressListener {
    fun update(messageId: String, percent: Int, done: Boolean)
}

/*
 * Glide downloads the URL with the current session appended but caches it under the bare URL, so
 * cached entries survive session changes.
 */
package com.evbelia.mobiledroid.utils

import com.bumptech.glide.load.model.GlideUrl

class CacheSessionIgnoreUrl(private val sourceUrl: String) : GlideUrl(buildUrl(sourceUrl)) {

    override fun getCacheKey() = sourceUrl

    override fun toString() = cacheKey

    companion object {
        private fun buildUrl(sourceUrl: String) =
            "${sourceUrl}&session=${UserSettings.getInstance().sessionUser.uuid}"
    }
}

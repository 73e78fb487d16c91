/*
 * Once attached through create, the listener checks each scroll event. When the list nears its end
 * in the set direction, it calls loadMore once and then blocks further calls until
 * updateNeedToLoad(true) or reset. disable stops the checks without losing that state.
 */
package com.evbelia.mobiledroid.mvvm.base

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks its OnLoadMoreListener for the next page when the list is scrolled in scrollDirection to
 * within visibleThreshold items of its end. After a request it waits for updateNeedToLoad(true)
 * before asking again.
 */
class EndlessScrollListener private constructor(
    private val visibleThreshold: Int,
    private val scrollDirection: ScrollDirection
) : RecyclerView.OnScrollListener() {

    interface OnLoadMoreListener {
        fun loadMore()
    }

    enum class ScrollDirection {
        SCROLL_DIRECTION_UP,
        SCROLL_DIRECTION_DOWN
    }

    private var loadMoreListener: OnLoadMoreListener? = null
    private var enabled = true
    private var needToLoad = true

    fun onLoadMoreListener(listener: OnLoadMoreListener) {
        loadMoreListener = listener
    }

    fun enable() {
        enabled = true
    }

    fun disable() {
        enabled = false
    }

    fun reset() {
        needToLoad = true
    }

    fun updateNeedToLoad(needToLoad: Boolean) {
        this.needToLoad = needToLoad
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val listener = loadMoreListener ?: return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        // A listener, a LinearLayoutManager, enabled and needToLoad are all required; if any is
        // missing, the event is ignored.
        if (!enabled || !needToLoad) return

        // Only scrolling toward the end counts. Downward, with 50 items, last visible position 45
        // and threshold 5: 50 - 45 = 5 <= 5, so a page is requested. Upward, the first visible
        // position must be at most the threshold.
        val nearEnd = when (scrollDirection) {
            ScrollDirection.SCROLL_DIRECTION_UP ->
                dy < 0 && layoutManager.findFirstVisibleItemPosition() <= visibleThreshold
            ScrollDirection.SCROLL_DIRECTION_DOWN ->
                dy > 0 && layoutManager.itemCount - layoutManager.findLastVisibleItemPosition() <= visibleThreshold
        }
        if (nearEnd) {
            // Cleared before loadMore so scroll events during the load do not ask for the same
            // page again.
            needToLoad = false
            listener.loadMore()
        }
    }

    companion object {
        fun create(recyclerView: RecyclerView, visibleThreshold: Int, scrollDirection: ScrollDirection): EndlessScrollListener {
            return EndlessScrollListener(visibleThreshold, scrollDirection).also {
                recyclerView.addOnScrollListener(it)
            }
        }
    }
}

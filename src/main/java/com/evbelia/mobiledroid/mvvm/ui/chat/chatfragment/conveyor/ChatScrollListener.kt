/*
 * Turns RecyclerView scroll events into three callbacks for a subclass: whether a button should
 * show, whether a date view should show, and which position is the first fully visible. Each
 * onScrolled recomputes the button state from the distance to the list end, and adds vertical
 * scroll until a threshold is passed, which shows the date view. When scrolling goes idle, a
 * countdown hides the date view again.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor

import android.os.CountDownTimer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

abstract class ChatScrollListener : RecyclerView.OnScrollListener() {

    companion object {
        private const val HIDE_THRESHOLD = 200
    }

    private var distanceScrolled = 0

    protected var dateVisible = false

    // Hides the date view once scrolling has stopped for a while
    private val timer = object : CountDownTimer(1500, 120) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            dateVisible = false
            onDateViewVisibilityChange(false)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        (recyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
            val itemCount = layoutManager.itemCount
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            val firstCompletelyVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
            // The button shows when more than three items lie past the last visible one: with 20
            // items and last visible 15, 20 - 15 = 5 shows it, while last visible 17 gives 3 and
            // hides it.
            val shouldShowButton = itemCount - lastVisibleItem > 3
            onScrollButtonVisibilityChange(shouldShowButton)

            onFirstCompletelyVisibleItemPosition(firstCompletelyVisibleItem)
        }

        // The check runs before this call's dy is added, so the date appears on the call after the
        // total passes 200 pixels in either direction; opposite scrolls cancel out.
        if (abs(distanceScrolled) > HIDE_THRESHOLD && !dateVisible) {
            timer.cancel()
            dateVisible = true
            onDateViewVisibilityChange(true)
            distanceScrolled = 0
        }

        if (!dateVisible) {
            distanceScrolled += dy
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            timer.start()
        }
    }

    abstract fun onScrollButtonVisibilityChange(show: Boolean)

    abstract fun onDateViewVisibilityChange(show: Boolean)

    abstract fun onFirstCompletelyVisibleItemPosition(position: Int)
}

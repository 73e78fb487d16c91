/*
 * Shows and hides a scroll index bar. It shows the bar after more than 500 px of vertical
 * scrolling and hides it 2 seconds after scrolling stops. Subclasses supply onShow and onHide.
 */
package com.evbelia.mobiledroid.data.adapters.addressbook

import android.os.CountDownTimer

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

abstract class AddressBookScrollListener : RecyclerView.OnScrollListener() {
    private var distanceScrolled = 0
    private var indexBarVisible = false
    /**
     * Counts down for 2000 ms with 200 ms ticks. Ticks do nothing; onFinish marks the bar hidden
     * and calls onHide.
     */
    private var timer = object : CountDownTimer(2000, 200) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            indexBarVisible = false
            onHide()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // The threshold is checked before this event's dy is added, so the bar appears one event
        // late. With dy values 300, 300, 10, the distance reaches 600 after the second event, and
        // the third event shows the bar.
        if (abs(distanceScrolled) > HIDE_THRESHOLD && !indexBarVisible) {
            timer.cancel()
            indexBarVisible = true
            onShow()
            distanceScrolled = 0
        }

        if (!indexBarVisible) {
            // Distance counts only while the bar is hidden. Up and down movement cancel out, so
            // abs measures net travel.
            distanceScrolled += dy
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) timer.start()
    }

    abstract fun onShow()

    abstract fun onHide()

    /**
     * Starts the hide countdown without waiting for scrolling to go idle.
     */
    fun updateTimer(){
        timer.start()
    }

    companion object {
        private const val HIDE_THRESHOLD = 500
    }
}

/*
 * Turns app bar offset callbacks into a three-state machine. It calls showToolbarInfo once when
 * the bar becomes fully collapsed, and hideToolbarInfo once when the bar leaves that state.
 * Subclasses supply both actions.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main

import com.google.android.material.appbar.AppBarLayout

abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    enum class State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts at IDLE, so a first offset of 0 moves to EXPANDED without calling hideToolbarInfo.
     */
    private var currentState = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        when {
            verticalOffset == 0 -> {
                if (currentState == State.COLLAPSED) {
                    hideToolbarInfo()
                }
                currentState = State.EXPANDED
            }

            // Offsets are zero or negative as the bar scrolls up. With totalScrollRange 300, an
            // offset of -300 counts as collapsed.
            Math.abs(verticalOffset) >= appBarLayout.totalScrollRange -> {
                if (currentState != State.COLLAPSED) {
                    showToolbarInfo()
                }
                currentState = State.COLLAPSED
            }

            else -> {
                // Hide runs here when a partial offset follows COLLAPSED; a jump straight from
                // COLLAPSED to offset 0 is handled in the EXPANDED branch.
                if (currentState != State.IDLE) {
                    if (currentState == State.COLLAPSED) {
                        hideToolbarInfo()
                    }
                }
                currentState = State.IDLE
            }
        }
    }

    fun isCollapsed(): Boolean {
        return currentState == State.COLLAPSED
    }

    abstract fun hideToolbarInfo()

    abstract fun showToolbarInfo()
}

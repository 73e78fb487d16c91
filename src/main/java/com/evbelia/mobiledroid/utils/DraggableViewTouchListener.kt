/*
 * Moves a view so it follows the finger, and counts a touch as a click only while the finger has
 * stayed within minDistance pixels of where it went down. ACTION_DOWN records the start point and
 * the grip offset, ACTION_MOVE repositions the view and sets farEnough, and ACTION_UP decides
 * whether to call performClick.
 */
package com.evbelia.mobiledroid.utils

import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

class DraggableViewTouchListener : View.OnTouchListener {
    private val minDistance = 10
    var initialX: Float = 0f
    var initialY: Float = 0f
    var dX: Float = 0f
    var dY: Float = 0f
    var lastAction = 0
    var farEnough = false

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                initialX = event.rawX
                initialY = event.rawY
                // This is the offset from the finger to the view, so the view keeps the same grip
                // point while dragged; for example, view.x 100 and rawX 130 give dX -30.
                dX = view.x - event.rawX
                dY = view.y - event.rawY
                lastAction = MotionEvent.ACTION_DOWN
                farEnough = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!farEnough)
                    if (abs(event.rawX - initialX) > minDistance ||
                        abs(event.rawY - initialY) > minDistance
                    )
                        farEnough = true
                view.x = event.rawX + dX
                view.y = event.rawY + dY
                lastAction = MotionEvent.ACTION_MOVE
            }
            MotionEvent.ACTION_UP -> {
                if (lastAction == MotionEvent.ACTION_DOWN || lastAction == MotionEvent.ACTION_MOVE && !farEnough) {
                    view.performClick()
                }
                farEnough = false
            }
            else -> return false
        }
        return true
    }
}

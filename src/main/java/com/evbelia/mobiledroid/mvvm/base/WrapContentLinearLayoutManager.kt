/*
 * LinearLayoutManager that catches an IndexOutOfBoundsException thrown while laying out children
 * and logs it instead of letting it propagate.
 */
package com.evbelia.mobiledroid.mvvm.base

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evbelia.mobiledroid.utils.logger.Logger

class WrapContentLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // The exception is logged and not rethrown, so that layout pass ends early without
            // crashing the app.
            Logger.error(javaClass, "IndexOutOfBoundsException in RecyclerView happens")
        }
    }
}

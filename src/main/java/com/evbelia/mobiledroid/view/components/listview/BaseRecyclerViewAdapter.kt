/*
 * Provides a generic RecyclerView adapter base that keeps its own mutable copy of the items and
 * exposes list operations on that copy. The add and remove methods change the copy and send
 * matching insert or remove notifications. By contrast, set, clear, addAll, insert and insertAll
 * change the list without sending any notification. updateListItems computes a DiffUtil result
 * first, then swaps the contents and dispatches it.
 */
package com.evbelia.mobiledroid.view.components.listview

import android.content.Context
import android.view.LayoutInflater

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewAdapter<TData, TViewHolder : RecyclerView.ViewHolder>(
    context: Context,
    data: List<TData> = emptyList()
) : RecyclerView.Adapter<TViewHolder>() {

    protected val context = context.applicationContext
    protected val inflater = LayoutInflater.from(context)
    /**
     * The constructor list is copied, so later changes to the caller's list do not reach the
     * adapter.
     */
    protected val data = data.toMutableList()


    override fun getItemCount() = data.size

    @Throws(ArrayIndexOutOfBoundsException::class)
    fun getItem(position: Int) = data[position]

    open val isEmpty get() = data.isEmpty()
    val isNotEmpty get() = data.isNotEmpty()

    open fun add(item: TData) {
        data.add(item)

        notifyItemInserted(data.indexOf(item))
    }

    fun add(oldPosition: Int, newPosition: Int) {
        // remove(oldPosition) takes the item out and notifies its removal first, so newPosition is
        // an index into the already shortened list.
        data.add(newPosition, remove(oldPosition))
        notifyItemInserted(newPosition)
    }

    fun set(position: Int, item: TData): TData {
        return data.set(position, item)
    }

    open fun remove(item: TData) {
        val position = data.indexOf(item)

        data.remove(item)

        notifyItemRemoved(position)
    }

    fun remove(position: Int) = data.removeAt(position).apply {
        notifyItemRemoved(position)
    }

    protected fun updateListItems(newObjects: List<TData>, callback: DiffUtil.Callback) {
        // The diff is calculated before data is replaced, so a callback that reads this adapter's
        // list still sees the old items.
        val res = DiffUtil.calculateDiff(callback)
        data.clear()
        data.addAll(newObjects)

        res.dispatchUpdatesTo(this)
    }

    /**
     * Returns the live backing list, not a copy.
     */
    fun getAll() = data

    fun clear() = data.clear()

    fun addAll(collection: Collection<TData>) = data.addAll(collection)

    fun getItemPosition(item: TData): Int {
        return data.indexOf(item)
    }

    fun insert(item: TData, position: Int) {
        data.add(position, item)
    }

    fun insertAll(item: Collection<TData>, position: Int) {
        data.addAll(position, item)
    }
}

package com.evbelia.mobiledroid.mvvm.base

import androidx.recyclerview.widget.DiffUtil

/**
 * Use [BaseDiffCallback] when you plan to call [RecyclerView.Adapter.notifyDataSetChanged]
 * rather than wanting to use [RecyclerView.Adapter.notifyItemChanged] and other specific notifications.
 *
 * @see RecyclerView.Adapter.setHasStableIds - Default is false.
 */
abstract class BaseDiffCallback<TData>(val oldList: List<TData> = emptyList(),
                                       var newList: List<TData> = emptyList()
): DiffUtil.Callback() {
    /**
     * Subclasses still supply areItemsTheSame. newList is a var, so reassigning it before the diff
     * runs changes the new size and items compared.
     */
    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size

    /** [areContentsTheSame] is only called if [areItemsTheSame] returns `true`. */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == (newList[newItemPosition] ?: false)

}

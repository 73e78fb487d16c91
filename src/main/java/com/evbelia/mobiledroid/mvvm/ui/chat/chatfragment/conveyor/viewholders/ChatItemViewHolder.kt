package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatPayload
import java.lang.ref.WeakReference

/**
 * RecyclerView ViewHolder for displaying chat conveyor types.
 *
 * @property[callbackWR] A weak reference to the view holder callback.
 */
abstract class ChatItemViewHolder(
    itemView: View,
    callback: ViewHolderCallback?,
) : RecyclerView.ViewHolder(itemView) {

    /**
     * A weak reference keeps the holder from holding the callback alive. get() can return null, so
     * every caller must handle a missing callback.
     */
    val callbackWR: WeakReference<ViewHolderCallback?> = WeakReference(callback)

    /**
     * Binds chat items into layout's views.
     * It is called every time the new items come in the adapter.
     */
    internal abstract fun bind(item: ChatItem)

    /**
     * Binds chat items into layout's views.
     * It is called every time the new items come in the adapter.
     *
     * @param payload defines changed fields with [ChatPayload]
     */
    internal abstract fun bindWithPayload(
        item: ChatItem,
        payload: Set<ChatPayload>,
    )

    /**
     * Interface for indicating about ViewHolder is not in use anymore.
     */
    open fun tearDown() = Unit
}

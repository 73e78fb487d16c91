/*
 * Shows the active chat rooms in a list that snaps one item at a time, with a header giving the
 * room count. It observes the view model's room list and refresh event. Tapping a room opens
 * ChatActivity for that recipient. Disconnect asks for confirmation before calling endWebChat.
 */
package com.evbelia.mobiledroid.mvvm.ui.room

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.ChatRoom
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity

class ActiveChatRoomFragment : Fragment() {

    companion object {
        @JvmStatic
        fun getInstance(): ActiveChatRoomFragment {
            return ActiveChatRoomFragment()
        }
    }

    /**
     * Created once per fragment instance and handed both callbacks, so it outlives view recreation
     * and is reattached in setupUI.
     */
    private val adapter by lazy {
        RoomsAdapter(::onItemClick, ::onDisconnect)
    }

    /**
     * Scoped to this fragment, so it survives configuration changes while the fragment lives.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[ActiveChatRoomViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.current_room_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUI()
        observeLiveDate()
    }

    private fun setupUI() {
        view?.findViewById<RecyclerView>(R.id.rvList)!!.apply {
            adapter = this@ActiveChatRoomFragment.adapter
        }

        val helper = PagerSnapHelper()
        // Snaps so that a fling settles on a single item.
        helper.attachToRecyclerView(view?.findViewById(R.id.rvList))
    }

    private fun observeLiveDate() {
        // Tied to viewLifecycleOwner so updates stop once the view is destroyed and the
        // findViewById calls below have a view.
        viewModel.rooms.observe(viewLifecycleOwner) { list ->
            adapter.submitList(list)
            view?.findViewById<View>(R.id.tvChatHead)!!.visibility =
                if (list.isNotEmpty()) View.VISIBLE else View.GONE
            // For example, three rooms give the online label followed by ":3". The header is
            // hidden when the list is empty.
            view?.findViewById<TextView>(R.id.tvChatHead)!!.text =
                String.format("%s:%d", getString(R.string.web_chat_online), list.size)
        }

        // Rebind the first visible room with a payload so it refreshes in place
        viewModel.refreshEvent.observe(viewLifecycleOwner) {
            if (adapter.itemCount > 0) {
                val manager =
                    view?.findViewById<RecyclerView>(R.id.rvList)!!.layoutManager as LinearLayoutManager
                val position: Int = manager.findFirstVisibleItemPosition()
                adapter.notifyItemChanged(position, true)
            }
        }
    }

    internal fun onDisconnect(chatRoom: ChatRoom) {
        val title = getString(R.string.web_chat_disconnect)
        // The with block yields the AlertDialog from create(), which is then shown.
        with(AlertDialog.Builder(requireContext())) {
            setTitle(title)
            setMessage(String.format("%s with %s", title, chatRoom.displayName))
            // Only the positive button ends the chat; Cancel just closes the dialog.
            setPositiveButton(R.string.alert_dialog_yes) { _, _ ->
                viewModel.endWebChat(chatRoom)
            }
            setNegativeButton(R.string.cancel) { _, _ ->
            }
            create()
        }.show()
    }

    internal fun onItemClick(chatRoom: ChatRoom) {
        val context = requireContext()
        // Passes the room id and recipient type as extras; FLAG_ACTIVITY_NEW_TASK makes
        // ChatActivity start in a new task.
        Intent(getContext(), ChatActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtras(
                bundleOf(
                    "recipientId" to chatRoom.id,
                    "recipientType" to chatRoom.recipientType
                )
            )
        }.also {
            context.startActivity(it)
        }
    }
}

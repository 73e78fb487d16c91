/*
 * Binds the incoming-message half of a chat row: it styles the bubble, avatar and sender name, and
 * reports read and seen state. executeDirectionSpecificActions is the entry point for each bind.
 * With no payload it does a full refresh; with a payload it refreshes only the parts the payload
 * names. setupAppearanceInGroup picks a style from the item's GroupingPosition. Long-clicks on the
 * bubble, picture or text are routed back to the owning view holder, which copies its content to
 * the clipboard.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.directions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.model.event.EventType
import com.evbelia.mobiledroid.model.event.IMessageEvent
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.mvvm.ui.chat.GroupingPosition
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ChatPayload
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.ContentChatItem
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders.MessageViewHolder
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders.PictureViewHolder
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders.TextViewHolder
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders.ViewHolderCallback
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders.asMessageCallback
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor.viewholders.asTextMessageCallback
import com.evbelia.mobiledroid.utils.extensions.asIMessageEvent
import com.evbelia.mobiledroid.utils.extensions.hide
import com.evbelia.mobiledroid.utils.extensions.loadCircleAvatarOrShowInitials
import com.evbelia.mobiledroid.utils.extensions.safeLet
import com.evbelia.mobiledroid.utils.extensions.setLongClickListeners
import com.evbelia.mobiledroid.utils.extensions.show
import com.evbelia.mobiledroid.utils.logger.Logger

import java.lang.ref.WeakReference

import org.jetbrains.anko.backgroundDrawable

class Incoming(viewHolder: MessageViewHolder, itemView: View, callback: ViewHolderCallback?)
	: DirectionAbs(itemView), View.OnLongClickListener
{
	// Held weakly so this helper does not keep the callback or view holder alive. Either one may
	// be gone by the time a bind or long-click runs, and is then skipped.
	private val callbackWR = WeakReference(callback)
	private val viewHolderWR = WeakReference(viewHolder)
	private val context: Context = itemView.context

	private val llBubble: ViewGroup? = itemView.findViewById(R.id.llBubble)
	private val ivAuthorProfilePicture = itemView.findViewById<ImageView>(R.id.ivAuthorProfilePicture)
	private val tvRecipientName: TextView? = itemView.findViewById(R.id.tvRecipientName)
	private val ivPicture = itemView.findViewById<ImageView>(R.id.ivPicture)
	private val tvMessageText = itemView.findViewById<TextView>(R.id.tvMessageText)

	init
	{
		setLongClickListeners(itemView, ivPicture, llBubble, tvMessageText)
	}

	override fun onLongClick(view: View): Boolean =
		when(view.id)
		{
			// Every branch returns true, so a long-click is always consumed, including on views
			// not listed here.
			R.id.ivPicture, R.id.llBubble, R.id.tvMessageText -> onLongClickAction()
			else -> true
		}

	private fun onLongClickAction(): Boolean
	{
		// Only holders that are bound to a message can copy their content
		viewHolderWR.get()?.takeIf { it.messageEvent != null }?.let(::copyToClipboard)

		return true
	}

	// Only TextViewHolder and PictureViewHolder can copy; a holder of any other MessageViewHolder
	// type does nothing.
	private fun copyToClipboard(messageViewHolder: MessageViewHolder)
	{
		(messageViewHolder as? TextViewHolder)?.let(TextViewHolder::copyTextToClipboard)
		(messageViewHolder as? PictureViewHolder)?.let(PictureViewHolder::copyImageToClipboard)
	}

	override fun executeDirectionSpecificActions(chatItem: ContentChatItem, payload: Set<ChatPayload>?) {
		safeLet(
			weakItemView.get(),
			chatItem.asIMessageEvent()
		) { _, message ->

			callbackWR.get()?.asMessageCallback()?.let {
				// Asks the callback to mark the message read on each bind where the item is still
				// unread.
				if (!chatItem.read) {
					it.messageRead()
				}

				it.asTextMessageCallback()?.let { textCallback ->
					if (message.eventType == EventType.INCOMING_MESSAGE_EVENT)
					{
						// Sends the seen status only for incoming message events not already at
						// IMS_SEEN, so an already-seen message is not reported again.
						textCallback.takeIf {
							message.messageStatus != MessageEvent.MessageStatus.IMS_SEEN
						}?.sendSeenStatus(message)
					}
				}
			}

			payload?.let {
				if (payload.contains(ChatPayload.USERNAME)) {
					updateRecipientUsername(message)
				}

				// Group position and profile picture both change the avatar, name and bubble
				// shape, so either one re-applies the grouping style. A PROGRESS payload
				// suppresses this even when they are present.
				if ((payload.contains(ChatPayload.GROUP_POSITION) || payload.contains(ChatPayload.PROFILE_PICTURE)) &&
					!payload.contains(ChatPayload.PROGRESS)
				)
				{
					setupAppearanceInGroup(chatItem.chatGroupPosition, message)
				}
			} ?: kotlin.run {
				// A null payload means a full bind, so both the name and the grouping style are
				// always reapplied.
				updateRecipientUsername(message)
				setupAppearanceInGroup(chatItem.chatGroupPosition, message)
			}
		} ?: Logger.error(this::class.java, "weakItemView is null, or history item is not an IMessageEvent")
	}

	private fun updateRecipientUsername(message: IMessageEvent)
	{
		tvRecipientName?.let {
			it.text = message.fromContactName
		}
	}

	// TOP and SINGLE show the avatar, name and top-shaped bubble. MIDDLE, BOTTOM and a null
	// position hide them and use the plain bubble. For example, three consecutive messages from
	// one sender render as TOP, MIDDLE, BOTTOM, so only the first shows the avatar.
	private fun setupAppearanceInGroup(chatGroupPosition: GroupingPosition?, message: IMessageEvent) =
		when(chatGroupPosition)
		{
			GroupingPosition.TOP -> setTopAppearance(message)
			GroupingPosition.MIDDLE -> setMiddleAppearance(message)
			GroupingPosition.BOTTOM -> setBottomAppearance(message)
			null -> setDefaultAppearance(message)
			GroupingPosition.SINGLE -> setSingleAppearance(message)
		}

	private fun setTopAppearance(message: IMessageEvent)
	{
		showAvatarAndName()
		loadImage(message)
		setBubbleBackground(R.drawable.shape_im_bubble_incoming_top)
	}

	private fun setMiddleAppearance(message: IMessageEvent)
	{
		hideAvatarAndName()
		setBubbleBackground(R.drawable.shape_im_bubble_incoming)
	}

	private fun setBottomAppearance(message: IMessageEvent) = setMiddleAppearance(message)

	private fun setDefaultAppearance(message: IMessageEvent)
	{
		hideAvatarAndName()
		setBubbleBackground(R.drawable.shape_im_bubble_incoming)
	}

	private fun setBubbleBackground(resource: Int)
	{
		llBubble?.let {
			it.backgroundDrawable = ContextCompat.getDrawable(context, resource)
		}
	}

	private fun setSingleAppearance(message: IMessageEvent) =
		setTopAppearance(message)

	private fun showAvatarAndName()
	{
		ivAuthorProfilePicture.show()
		tvRecipientName?.show()
	}

	private fun hideAvatarAndName()
	{
		ivAuthorProfilePicture.hide(false)
		tvRecipientName?.hide()
	}

	// The avatar source is chosen in order. An SMS shows the contact avatar when fromContactMX is
	// set, and the SMS icon when it is not. An external-web recipient shows the web icon. A group
	// message without fromContactMX also shows the web icon. Any other message loads the avatar
	// only when fromContactMX is non-null; otherwise the ImageView is not changed here.
	private fun loadImage(message: IMessageEvent)
	{
		when
		{
			message.isSMS ->
			{
				if (message.fromContactMX == null)
				{
					ivAuthorProfilePicture.setImageResource(R.drawable.ic_chat_sms)
				}
				else
				{
					ivAuthorProfilePicture.loadCircleAvatarOrShowInitials(message.fromContactMX!!)
				}
			}
			message.recipientType == IMRecipientType.MESSAGE_EXTERNAL_WEB -> ivAuthorProfilePicture.setImageResource(R.drawable.ic_ext_web)
			message.recipientType == IMRecipientType.MESSAGE_GROUP && message.fromContactMX == null ->
				ivAuthorProfilePicture.setImageResource(R.drawable.ic_ext_web)
			else ->
				message.fromContactMX?.let {
					ivAuthorProfilePicture.loadCircleAvatarOrShowInitials(it)
				}
		}
	}
}

/*
 * Runs as a doAsync-style block, since it takes an AnkoAsyncContext. It resolves the chat
 * recipient for the given type and id, then, in order, stores its id in the view model, posts it
 * to recipientLiveData, marks its messages as read and cancels its notifications.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import android.app.NotificationManager
import android.content.Context
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider
import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.model.instantmessage.Recipient
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.ExtWebRecipient
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.SmsRecipient
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.SystemRecipient
import com.evbelia.mobiledroid.utils.extensions.logd
import org.jetbrains.anko.AnkoAsyncContext

class LoadRecipientTask(
  private val recipientType: IMRecipientType,
  private val viewModel: ChatFragmentViewModel,
  private val recipientId: String,
  private val recipientName: String
) : Function1<AnkoAsyncContext<ChatFragmentViewModel>, Unit> {

  /**
   * Each type has its own source. Users come from the contact provider, groups and web chats from
   * the group and chat-room tables, and SMS, system and external-web chats from new state objects.
   * Unknown types get a dummy from the view model. recipientName is used only for external web.
   */
  private fun getRecipient(): Recipient? = when (recipientType) {
    IMRecipientType.MESSAGE_USER ->
      viewModel.contactProvider.getByIdSync(recipientId) as ContactMX
    IMRecipientType.MESSAGE_GROUP -> {
      // Database lookups may return null. The null recipient is still posted to observers.
      LocalDataProvider.getInstance().imGroupDao.findById(recipientId)
    }
    IMRecipientType.MESSAGE_SMS ->
      SmsRecipient(recipientId)

    IMRecipientType.MESSAGE_SYSTEM -> {
      SystemRecipient()
    }
    IMRecipientType.MESSAGE_EXTERNAL_WEB -> {
      ExtWebRecipient(recipientId, recipientName)
    }
    IMRecipientType.MESSAGE_WEB_CHAT -> {
      LocalDataProvider.getInstance().chatRoomDao.findById(recipientId)
    }
    IMRecipientType.UNKNOWN -> {
      viewModel.createDummyRecipient(recipientId)
    }
  }

  override fun invoke(p1: AnkoAsyncContext<ChatFragmentViewModel>) {
    val recipient = getRecipient()
    // The null-safe calls below keep running when no recipient was found.
    p1.logd("loadRecipient: " + recipient?.recipientType)

    viewModel.currentRecipientSubject = recipient?.id
    // postValue hands the value over to the main thread, so it can be called from this background
    // block. Observers get the pair (true, recipient), or null when no recipient was found.
    viewModel.recipientLiveData.postValue(recipient?.let { true to it })
    LocalDataProvider.getInstance().messageEventDao
      .markMessagesAsRead(recipient)

    val service = viewModel.context
      .getSystemService(Context.NOTIFICATION_SERVICE)
    (service as? NotificationManager)?.run {
      // Cancels each active notification tagged with this recipient's id, clearing this chat's
      // alerts. A null recipient matches none.
      activeNotifications?.forEach {
        if (recipient?.id != null && it.tag == recipient?.id)
          cancel(it.tag, it.id)
      }
    }
  }
}

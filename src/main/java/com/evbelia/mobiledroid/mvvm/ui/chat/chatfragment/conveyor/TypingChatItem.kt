/*
 * A typing chat item whose instances all share one id and are dated ten years ahead of creation.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor

import org.joda.time.DateTime

class TypingChatItem(val isTyping: Boolean = false, val text: String? = null) : ChatItem() {
    override val id: String = "This_is_the_common_id_for_all_TypingChatItem-s"
    override val date: DateTime = DateTime.now().plusYears(10)
}

/*
 * A chat item defined only by its id, dated now by default.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor

import org.joda.time.DateTime

class HashKeyChatItem(override val id: String, override val date: DateTime = DateTime.now()) : ChatItem()

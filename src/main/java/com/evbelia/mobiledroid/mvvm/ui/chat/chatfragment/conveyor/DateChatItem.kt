/*
 * Date separator item whose id comes from its timestamp, so equal instants share an id.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor

import org.joda.time.DateTime

class DateChatItem(override val date: DateTime) : ChatItem() {
    override val id: String = "dateItem_${date.millis}"
}

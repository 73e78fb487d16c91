/*
 * Flags naming which parts of a chat row changed, gathered into sets per row.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.conveyor

enum class ChatPayload
{
    ID,
    STATUS,
    STATUS_OUTGOING_APPEARANCE,
    TEXT,
    PROFILE_PICTURE,
    USERNAME,
    PROGRESS,
    GROUP_POSITION,
    TYPING,
    DATE,
    NOT_SENT
}

/*
 * The choices the dialog reports; as enums they are Serializable, so they fit intent extras.
 */
package com.evbelia.mobiledroid.view.activities.messenger.messenger.choose_message_type

enum class MessageType {
    MX,
    SMS
}

package com.evbelia.mobiledroid.utils.kotlin_alternatives

/**
 * Names of Intent extras and their values. Senders and receivers match on the string value, not
 * the constant name, so changing a value breaks any intent built with the old one.
 */
object Notifications {
    /**
     * Unlike the other keys, this value differs from the constant name.
     */
    const val EXTRA_NOTIFICATION_ID = "notificationId"
    const val EXTRA_WC_CHAT_ROOM = "EXTRA_WC_CHAT_ROOM"
    const val EXTRA_WC_ACTION = "EXTRA_WC_ACTION"
    const val EXTRA_WC_ACTION_ACCEPT = "EXTRA_WC_ACTION_ACCEPT"
    const val EXTRA_WC_ACTION_DECLINE = "EXTRA_WC_ACTION_DECLINE"
    /**
     * action extra for incoming call
     */
    const val EXTRA_INCOMING_CALL_ACTION = "EXTRA_INCOMING_CALL_ACTION"

    /**
     * should be sent in action with EXTRA_INCOMING_CALL_ACTION
     * if accept call
     */
    const val EXTRA_INCOMING_CALL_ACTION_ANSWER = "EXTRA_INCOMING_CALL_ACTION_ANSWER"

    /**
     * should be sent in action with EXTRA_INCOMING_CALL_ACTION
     * if decline call
     */
    const val EXTRA_INCOMING_CALL_ACTION_DECLINE = "EXTRA_INCOMING_CALL_ACTION_DECLINE"

    /**
     * should be sent in action with EXTRA_INCOMING_CALL_ACTION
     * if redirect call to vm
     */
    const val EXTRA_INCOMING_CALL_ACTION_VOICEMAIL = "EXTRA_INCOMING_CALL_ACTION_VOICEMAIL"

    /**
     * should be sent in action with EXTRA_INCOMING_CALL_ACTION
     * if notification was dismissed
     */
    const val EXTRA_INCOMING_CALL_ACTION_NOTIFICATION_DELETED = "EXTRA_INCOMING_CALL_ACTION_NOTIFICATION_DELETED"
}

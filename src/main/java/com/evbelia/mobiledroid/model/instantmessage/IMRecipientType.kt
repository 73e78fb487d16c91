package com.evbelia.mobiledroid.model.instantmessage

/**
 * Each constant pairs a numeric type with the chat type string used over HTTP.
 */
enum class IMRecipientType(private val type: Int, val httpChatType: String? = null) {

    /** One to one message */
    MESSAGE_USER(0, "user"),

    /** Multicast message */
    MESSAGE_GROUP(1, "group"),

    /** Message to SMS user */
    MESSAGE_SMS(2, "sms"),

    /** System message */
    MESSAGE_SYSTEM(3, "system"),

    /** External web user */
    MESSAGE_EXTERNAL_WEB(4, "extwebuser"),

    /** Communicate with agent */
    MESSAGE_WEB_CHAT(5, "agentwebchat"),

    UNKNOWN(6, "unknown");

    companion object {
        /**
         * A null or unmatched value falls back to UNKNOWN rather than failing, e.g. byValue(9)
         * gives UNKNOWN.
         */
        fun byValue(value: Int?) = values().find { value == it() } ?: UNKNOWN
    }

    /**
     * Returns the numeric type, e.g. MESSAGE_GROUP() is 1.
     */
    operator fun invoke() = type
}

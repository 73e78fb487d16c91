/*
 * Pairs each event constant with an integer code and a string resource for display, and resolves
 * codes back to constants, falling back to UNKNOWN.
 */
package com.evbelia.mobiledroid.model.event

import com.evbelia.mobiledroid.R

enum class EventType (private val type: Int, val nameRes: Int) {
    INCOMING_MESSAGE_EVENT(    0, R.string.event_incoming_message    ),
    OUTGOING_MESSAGE_EVENT(    1, R.string.event_outgoing_message    ),
    OUTGOING_CALL_EVENT(       2, R.string.event_outgoing_call       ),
    INCOMING_CALL_EVENT(       3, R.string.event_incoming_call       ),
    MISSED_CALL_EVENT(         4, R.string.event_missed_call         ),
    SYSTEM_MESSAGE_EVENT(      5, R.string.event_system_message      ),
    INCOMING_BINARY_EVENT(     6, R.string.empty_string              ),
    OUTGOING_BINARY_EVENT(     7, R.string.empty_string              ),
    INCOMING_HTTP_BINARY_EVENT(8, R.string.event_incoming_http_binary),
    OUTGOING_HTTP_BINARY_EVENT(9, R.string.event_outgoing_http_binary),
    UNKNOWN(                  -1, R.string.event_type_unknown        );

    /**
     * Calling a constant as a function returns its integer code; for example, MISSED_CALL_EVENT()
     * yields 4.
     */
    operator fun invoke(): Int {
        return type
    }

    companion object {
        /**
         * Scans every constant in declaration order; a null or unmatched code such as 12 returns
         * UNKNOWN, and -1 reaches UNKNOWN by matching its code.
         */
        fun byValue(value: Int?): EventType {
            for (eitem: EventType in values()) {
                if (value == eitem()) {
                    return eitem
                }
            }

            return UNKNOWN
        }
    }
}

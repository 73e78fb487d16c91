/*
 * Turns a pipe-delimited string into an EnumSet of MxStatus. Unlike Client, a token must equal the
 * constant name exactly, case included. Unmatched tokens are skipped, and null input gives an
 * empty set.
 */
package com.evbelia.mobiledroid.data.events

import java.util.EnumSet

// Status labels assigned to users that have the
// application connected.
enum class MxStatus {
    USER_ACCEPTS_HTTP_FT,
    USER_ACCEPTS_BIN_IM,
    USER_ACCEPTS_MXIEVIDEO,
    USER_ACCEPTS_IM,
    USER_ACCEPTS_WEBCHAT,
    USER_USING_MXIEVIDEO,
    USER_HAS_ANSWERED_CALL,
    USER_HAS_RINGING_CALL,
    USER_HOLDING_CALL,
    USER_IN_CHAT,
    USER_IN_CHAT_NO_MORE_LINES,
    USER_ON_CALL_NO_MORE_LINES,
    USER_CURRENT_NODE_DISCONNECTED,
    USER_FAILOVER_LOGIN,
    USER_FAILOVER_CALLS,
    USER_SWITCHING_MXNODE,
    USER_ACCEPTS_SCREEN_SHARING,
    USER_ACCEPTS_VIDEO;

    companion object {

        @JvmStatic
        fun parsePipeDelimitedList(string: String?): EnumSet<MxStatus> =
                if (string == null) EnumSet.noneOf(MxStatus::class.java)
                else listToEnumSet(string.split("|"))

        private fun listToEnumSet(list: List<String>): EnumSet<MxStatus> {
            val modes: EnumSet<MxStatus> = EnumSet.noneOf(MxStatus::class.java)
            list.forEach { value: String ->
                byName(value)?.also { mxStatus ->
                    modes.add(mxStatus)
                }
            }
            return modes
        }

        /**
         * Scans all constants linearly and returns null rather than throwing as valueOf would.
         */
        fun byName(name: String): MxStatus? {
            for (mxStatus in values()) {
                if (name == mxStatus.name) return mxStatus
            }
            return null
        }
    }
}

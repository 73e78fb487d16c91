/*
 * Exception for an expired session, with a message loaded from resources.
 */
package com.evbelia.mobiledroid.comm.http.exceptions

import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.R

class SessionExpiredException : Exception()
{
    companion object {
        /**
         * Loaded once, on the first use of this class.
         */
        private val ERROR_MESSAGE = AppContext.getAppContext().getString(R.string.server_session_expired)
    }

    override val message: String = ERROR_MESSAGE
}

/*
 * Exception with a fixed error message loaded from resources.
 */
package com.evbelia.mobiledroid.comm.http.exceptions

import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.R

class NoNetworkException : Exception()
{
    companion object {
        /**
         * Read once when the class loads, so the app context must exist by then.
         */
        private val ERROR_MESSAGE = AppContext.getAppContext().getString(R.string.server_error)
    }

    override val message: String = ERROR_MESSAGE
}

/*
 * ApiException preset to status 500 with a message loaded from resources.
 */
package com.evbelia.mobiledroid.comm.http.exceptions

import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.R

class ServerException : ApiException()
{
    companion object {
        private val ERROR_MESSAGE = AppContext.getAppContext().getString(R.string.server_error)
    }

    /**
     * Ignores mMessage, so the two-argument constructor cannot change this message.
     */
    override val message: String = ERROR_MESSAGE

    /**
     * Overrides the base property, so the status starts at 500 instead of null.
     */
    override var statusCode: Int? = 500
}

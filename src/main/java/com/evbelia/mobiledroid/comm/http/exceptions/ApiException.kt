/*
 * Carries an optional status code and message for a failed API call.
 */
package com.evbelia.mobiledroid.comm.http.exceptions

open class ApiException() : Exception()
{
    open var statusCode : Int? = null
    var mMessage : String? = null

    constructor(statusCode: Int?, message: String?) : this()
    {
        this.statusCode = statusCode
        this.mMessage = message
    }

    /**
     * Reads mMessage, so later assignments change the reported message.
     */
    override val message: String?
        get() = mMessage
}

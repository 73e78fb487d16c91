/*
 * Contract for a log sink: writeLog appends one message, and close ends output.
 */
package com.evbelia.mobiledroid.utils.logger

interface ILogWriter {
    fun writeLog(message: String)
    fun close()
}

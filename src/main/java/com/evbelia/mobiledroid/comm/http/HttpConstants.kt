/*
 * Timeout for HTTP calls, counted in seconds and typed as Long.
 */
package com.evbelia.mobiledroid.comm.http

const val TIMEOUT_IN_SECONDS = 30L

/*
 * Holds HTTP endpoint path segments for user requests.
 */
package com.evbelia.mobiledroid.comm.http

object UserEndpoints {
    const val AUTH = "users"
}

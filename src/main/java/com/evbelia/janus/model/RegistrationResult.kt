/*
 * Carries a registration status code and a message. error returns the message under another name,
 * and Result lists the known status strings.
 */
package com.evbelia.janus.model

import java.io.Serializable

class RegistrationResult(val code: String, val message: String) : Serializable {
    val error: String
        get() = message

    object Result {
        const val OK = "registered"

        // Registration is in progress
        const val IN_PROGRESS = "registering"

        // Registration failed
        const val FAILED = "registration_failed"

        const val OFFLINE = "offline"

        const val HELPER_SESSION = "helper"
    }

    /**
     * This is mutable and starts at 0 because the constructor does not set it.
     */
    var masterId = 0
}

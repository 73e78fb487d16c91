/*
 * Gathers JSON key names as constants, so every use spells each key the same way.
 */
package com.evbelia.mobiledroid.comm.http

object JsonKeywords {
    const val AUTH_SESSION_TOKEN = "authSessionToken"
    const val COMMAND = "command"
    const val DATA = "data"
    const val MFA_MODE = "mfaMode"
    /**
     * The password-change keys are the bare names new and old, with no password prefix.
     */
    const val NEW_PASSWORD = "new"
    const val OLD_PASSWORD = "old"
    const val OTC = "otc"
    const val PASSWORD = "password"
    const val SESSION = "session"
    const val TRUST_THIS_DEVICE = "trustThisDevice"
    const val TRUSTED_DEVICE = "trustedDevice"
    const val TRUSTED_DEVICE_CODE = "trustedDeviceCode"
    const val TRUSTED_DEVICE_ID = "trustedDeviceId"
    const val TYPE = "type"
    const val USER_LOGIN = "userLogin"
    const val USER_NAME = "userName"
}

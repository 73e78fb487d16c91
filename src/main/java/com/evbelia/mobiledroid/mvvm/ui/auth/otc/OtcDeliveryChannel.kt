package com.evbelia.mobiledroid.mvvm.ui.auth.otc

/**
 * Where the server sent the one-time code (the otcDeliveryChannel of the login response).
 */
enum class OtcDeliveryChannel(val value: String) {
    EMAIL("email"),
    SMS("sms")
}

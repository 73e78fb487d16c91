/*
 * Password change body that Jackson writes under the short keys old and new.
 */
package com.evbelia.mobiledroid.mvvm.network.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class PasswordChangeRequest(
    @field:JsonProperty("old") val oldPassword: String,
    @field:JsonProperty("new") val newPassword: String
)

/*
 * Adds reason and reasonValue to the base fields; both start as empty strings.
 */
package com.evbelia.mobiledroid.mvvm.network.responses

import com.fasterxml.jackson.annotation.JsonProperty

class PasswordChangeResponse: BaseResponse() {
	@JsonProperty("reason")
	val reason: String = ""

	@JsonProperty("reasonValue")
	val reasonValue: String = ""
}

/*
 * Adds a minimum length and a validation result map, with helpers that read two keys of that map.
 */
package com.evbelia.mobiledroid.mvvm.network.responses

import com.fasterxml.jackson.annotation.JsonProperty

import java.util.HashMap

class PasswordValidateResponse: BaseResponse() {
	@JsonProperty("min_length") var minLength: Int? = null
		private set

	@JsonProperty("validationResult") var validationResult: HashMap<String, String>? = null
		private set

	/**
	 * Falls back to an empty string when the map is null or lacks the key, so {"pwdQuality":
	 * "weak"} gives "" here.
	 */
	fun getReason() = validationResult?.get("description") ?: ""
	fun getPwdQuality() = validationResult?.get("pwdQuality") ?: ""
}

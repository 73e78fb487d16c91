/*
 * Adds three nullable maps to the base fields: API access flags, API versions and features, each
 * keyed by string.
 */
package com.evbelia.mobiledroid.mvvm.network.responses

import com.fasterxml.jackson.annotation.JsonProperty

import java.util.HashMap

class PasswordResetLinkResponse: BaseResponse() {
	@JsonProperty("api_access") var apiAccess   : HashMap<String, Boolean>? = null
	@JsonProperty("api_versions") var apiVersions : HashMap<String, String>? = null
	@JsonProperty("features") var features: HashMap<String, String>? = null

	companion object {
		/**
		 * Compile-time constant, usable without an instance.
		 */
		const val PRLMode = "PRLMode"
	}

}

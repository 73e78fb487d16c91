package com.evbelia.mobiledroid.mvvm.network.responses

import com.fasterxml.jackson.annotation.JsonProperty

class PasswordCredentialsResponse: BaseResponse() {
	/**
	 * The password requirements, one per line.
	 */
	@JsonProperty("result") var result: String? = null
		private set
}

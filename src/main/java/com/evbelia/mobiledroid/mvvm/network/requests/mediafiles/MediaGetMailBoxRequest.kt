/*
 * Request body naming a required media type plus an optional group, box and trash flag; the Kotlin
 * property trash is sent as isTrash.
 */
package com.evbelia.mobiledroid.mvvm.network.requests.mediafiles

import com.fasterxml.jackson.annotation.JsonProperty

class MediaGetMailBoxRequest(
  @field:JsonProperty("mediaType") val mediaType: String,
  @field:JsonProperty("groupId") val groupId: String?,
  @field:JsonProperty("mediaBox") val mediaBox: String?,
  @field:JsonProperty("isTrash") val trash: Boolean?
) : BaseMediaRequest() {
}

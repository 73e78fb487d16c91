/*
 * Request body with a seen flag, sent as isSeen, for one media type; selectionType is required and
 * the base class defines All and Selected for it, while mediaList and owner fields may be null.
 */
package com.evbelia.mobiledroid.mvvm.network.requests.mediafiles

import com.fasterxml.jackson.annotation.JsonProperty

class MediaSetSeenRequest(
  @field:JsonProperty("selectionType") val selectionType: String,
  @field:JsonProperty("mediaList") val mediaList: Array<Int>? = null,
  @field:JsonProperty("mediaType") val mediaType: String,
  @field:JsonProperty("isSeen") val seen: Boolean,
  @field:JsonProperty("ownerType") val ownerType: String? = null,
  @field:JsonProperty("ownerId") val ownerId: String? = null
) : BaseMediaRequest() {
}

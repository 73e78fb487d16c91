/*
 * Request body that names media by a selection type, an id list or a single mediaId; only
 * mediaType and mediaBox have no default.
 */
package com.evbelia.mobiledroid.mvvm.network.requests.mediafiles

import com.fasterxml.jackson.annotation.JsonProperty

class MediaPutToTrashRequest(
  @field:JsonProperty("selectionType") val selectionType: String? = null,
  @field:JsonProperty("mediaList") val mediaList: Array<Int>? = null,
  @field:JsonProperty("mediaId") val mediaId: Int? = null,
  @field:JsonProperty("mediaType") val mediaType: String,
  @field:JsonProperty("mediaBox") val mediaBox: String
) : BaseMediaRequest() {
}

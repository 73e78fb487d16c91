/*
 * Base for media request bodies; its constants hold the selection-type and owner-type string
 * values.
 */
package com.evbelia.mobiledroid.mvvm.network.requests.mediafiles

open class BaseMediaRequest {
  companion object {
    const val SELECTION_TYPE_ALL = "All"
    const val SELECTION_TYPE_SELECTED = "Selected"
    const val OWNER_TYPE_GROUP = "group"
    const val OWNER_TYPE_USER = "user"
  }
}

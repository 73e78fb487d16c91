/*
 * Jackson-mapped holder for a single string read from "link".
 */
package com.evbelia.mobiledroid.mvvm.network.bean

import com.fasterxml.jackson.annotation.JsonProperty

data class ExtWebLinkBean(
    @JsonProperty("link")
    val link: String
)

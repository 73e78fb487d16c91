/*
 * Jackson-mapped record counts for a list response. Each count is a nullable Int that defaults to
 * null, so a missing count is not read as zero.
 */
package com.evbelia.mobiledroid.mvvm.network.bean

import com.fasterxml.jackson.annotation.JsonProperty

data class ListInfoBean(
    @JsonProperty("recordsAvailable") var recordsAvailable : Int?          = null,
    @JsonProperty("recordsLimit") var recordsLimit       : Int?          = null,
    @JsonProperty("recordsReturned") var recordsReturned    : Int?          = null,
    @JsonProperty("recordsTotal") var recordsTotal       : Int?          = null,
    )

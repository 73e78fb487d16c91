/*
 * Common base for the response classes, holding the command, index and success fields that each
 * subclass inherits.
 */
package com.evbelia.mobiledroid.mvvm.network.responses

import com.fasterxml.jackson.annotation.JsonProperty

open class BaseResponse {
    @JsonProperty("command"     ) var command     : String?  = null
        private set
    @JsonProperty("index"       ) var index       : Int?     = null
        private set
    /**
     * Stays false when the success key is absent.
     */
    @JsonProperty("success"     ) var success     : Boolean  = false
        private set

}

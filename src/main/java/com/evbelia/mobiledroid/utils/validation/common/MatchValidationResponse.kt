/*
 * Validation result for a pair of values, also naming which field failed.
 */
package com.evbelia.mobiledroid.utils.validation.common

interface MatchValidationResponse : ValidationResponse {
    val invalidFieldNumber: Int
}

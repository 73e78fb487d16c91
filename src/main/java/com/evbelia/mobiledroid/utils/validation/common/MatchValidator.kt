/*
 * Contract for validating two values together, reporting which field is invalid.
 */
package com.evbelia.mobiledroid.utils.validation.common

interface MatchValidator {
    fun validate(value1: String?, value2: String?): MatchValidationResponse
}

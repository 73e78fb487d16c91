/*
 * Pair-validation result built on ValidationResponseImpl, adding the failing field number.
 */
package com.evbelia.mobiledroid.utils.validation.common

class MatchValidationResponseImpl(
        isValid: Boolean,
        errorMessage: String?,
        override val invalidFieldNumber: Int
) : ValidationResponseImpl(isValid, errorMessage), MatchValidationResponse {

    /**
     * Tags an existing single-value result with a field number.
     */
    constructor(validationResponse: ValidationResponse, fieldNumber: Int)
            : this(validationResponse.isValid, validationResponse.errorMessage, fieldNumber)
}

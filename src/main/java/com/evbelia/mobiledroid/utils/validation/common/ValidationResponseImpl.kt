/*
 * Holder of a validation outcome, open so MatchValidationResponseImpl can extend it.
 */
package com.evbelia.mobiledroid.utils.validation.common

open class ValidationResponseImpl(
        override val isValid: Boolean,
        override val errorMessage: String?
) : ValidationResponse

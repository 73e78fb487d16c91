/*
 * Wraps another Validator, passing null or empty input as valid when isCanBeEmpty is set.
 */
package com.evbelia.mobiledroid.utils.validation.common

class EmptyValidator(private val mValidator: Validator) : Validator {
    var isCanBeEmpty: Boolean = false

    override fun validate(value: String?): ValidationResponse {
        if (isCanBeEmpty && (value == null || value.isEmpty())) {
            return ValidationResponseImpl(true, null)
        }
        return mValidator.validate(value)
    }
}

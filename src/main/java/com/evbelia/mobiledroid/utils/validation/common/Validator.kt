/*
 * Contract for checking one possibly-null string and returning its ValidationResponse.
 */
package com.evbelia.mobiledroid.utils.validation.common

interface Validator {
    fun validate(value: String?): ValidationResponse
}

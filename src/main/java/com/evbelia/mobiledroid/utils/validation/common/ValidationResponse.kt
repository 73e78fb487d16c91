/*
 * Outcome of one validation: whether the value passed and an optional error message.
 */
package com.evbelia.mobiledroid.utils.validation.common

interface ValidationResponse {
    val isValid: Boolean
    val errorMessage: String?
}

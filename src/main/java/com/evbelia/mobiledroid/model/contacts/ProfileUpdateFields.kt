/*
 * Immutable bundle of five non-null profile fields, all required at construction.
 */
package com.evbelia.mobiledroid.model.contacts

data class ProfileUpdateFields(
    val firstName: String,
    val lastName: String,
    val cellPhone: String,
    val homePhone: String,
    val email: String
)

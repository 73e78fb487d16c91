/*
 * Validator that accepts a value matching Patterns.EMAIL_ADDRESS; it is made through
 * builder(context).build(), which reads the error text from resources once.
 */
package com.evbelia.mobiledroid.utils.validation

import android.content.Context
import android.util.Patterns
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.utils.validation.common.ValidationResponseImpl
import com.evbelia.mobiledroid.utils.validation.common.Validator

/**
 * Checks a value against Android's e-mail address pattern.
 */
class EmailValidator private constructor(private val errorMessage: String) : Validator {

  override fun validate(value: String?): ValidationResponseImpl {
    // Null is invalid; the error message is passed along whether the value matches or not.
    return ValidationResponseImpl(value != null && Patterns.EMAIL_ADDRESS.matcher(value).matches(), errorMessage)
  }

  class Builder(private val context: Context) {
    fun build() = EmailValidator(context.getString(R.string.validation_email_invalid))
  }

  companion object {
    @JvmStatic
    fun builder(context: Context) = Builder(context)
  }
}

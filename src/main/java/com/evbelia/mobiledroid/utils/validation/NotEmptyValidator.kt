/*
 * Validator that fails with "Field shouldn't be empty" when the value is null or has zero length;
 * whitespace-only text passes.
 */
package com.evbelia.mobiledroid.utils.validation

import com.evbelia.mobiledroid.utils.validation.common.ValidationResponseImpl
import com.evbelia.mobiledroid.utils.validation.common.Validator

class NotEmptyValidator : Validator {
  override fun validate(value: String?): ValidationResponseImpl {
    return ValidationResponseImpl(!(value == null || value.isEmpty()), "Field shouldn't be empty")
  }
}

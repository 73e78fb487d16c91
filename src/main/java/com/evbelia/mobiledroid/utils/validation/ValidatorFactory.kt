package com.evbelia.mobiledroid.utils.validation

import android.content.Context
import com.evbelia.mobiledroid.utils.validation.common.EmptyValidator

object ValidatorFactory {
    /**
     * Returns a new instance on each call.
     */
    fun notEmptyValidator(): NotEmptyValidator = NotEmptyValidator()

    /**
     * isCanBeEmpty = true is applied before the wrapper is returned, and a new instance is built
     * on each call.
     */
    fun emailValidator(context: Context): EmptyValidator{
        val emptyValidator = EmptyValidator(EmailValidator.builder(context).build())
        emptyValidator.isCanBeEmpty = true
        return emptyValidator
    }
}

/*
 * Exception whose message defaults to a localized string, which is loaded once from the
 * application context when first needed, unless the caller supplies its own message.
 */
package com.evbelia.mobiledroid.mvvm.base.exceptions

import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.R

class DataAccessException : Exception {
    companion object {
        private val ERROR_MESSAGE: String = AppContext.getAppContext().getString(R.string.exception_data_access)
    }

    override var message = ERROR_MESSAGE

    constructor() {}

    constructor(message: String) : this() {
        this.message = message
    }
}

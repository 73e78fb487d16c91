/*
 * Exception whose default message is a localized resource string, read once when the companion
 * object first loads.
 */
package com.evbelia.mobiledroid.mvvm.base.exceptions

import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.R

class WrongStateException(
        override var message: String = ERROR_MESSAGE
) : Exception() {

    companion object {
        private val ERROR_MESSAGE: String = AppContext.getAppContext().getString(R.string.exception_wrong_state)
    }

}

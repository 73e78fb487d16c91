/*
 * ClassCastException whose message names the class, e.g. "You have to implement interface a.B".
 */
package com.evbelia.mobiledroid.mvvm.base.exceptions

class NotImplementedInterfaceException(clazz: Class<*>) : ClassCastException(String.format(MESSAGE, clazz)) {
    companion object {

        private const val MESSAGE = "You have to implement %s"
    }

}

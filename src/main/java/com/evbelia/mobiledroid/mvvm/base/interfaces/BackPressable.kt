/*
 * Contract for handling a back press and reporting the outcome as a Boolean.
 */
package com.evbelia.mobiledroid.mvvm.base.interfaces

interface BackPressable {
    fun onBackPressed(): Boolean
}

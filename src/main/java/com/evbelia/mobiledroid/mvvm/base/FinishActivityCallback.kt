/*
 * Single-method callback that asks its owner to finish an activity.
 */
package com.evbelia.mobiledroid.mvvm.base

interface FinishActivityCallback {
    fun finishActivity()
}

package com.evbelia.mobiledroid.mvvm.base.interfaces

/**
 * An interface that declares function to showing progress
 */
interface ProgressView {
    /**
     * Paired with hideProgress; BaseView inherits both.
     */
    fun showProgress()
    fun hideProgress()
}

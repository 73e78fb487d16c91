/*
 * Screen-side callback that adds successful authorization to the activity-finishing callback.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.sign_in

import com.evbelia.mobiledroid.mvvm.base.FinishActivityCallback

interface SignInFragmentCallback : FinishActivityCallback {
    fun authorizationSucceed()
}

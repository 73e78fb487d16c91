/*
 * Host contract for password change, adding a success notification to finishing.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.pass_change

import com.evbelia.mobiledroid.mvvm.base.FinishActivityCallback

interface PasswordChangeFragmentCallback : FinishActivityCallback {
    fun authorizationSucceed()
}

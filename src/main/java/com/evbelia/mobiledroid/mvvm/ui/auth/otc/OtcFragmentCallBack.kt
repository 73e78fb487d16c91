/*
 * Lets the code screen tell its host that multi-factor sign-in succeeded.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.otc

interface OtcFragmentCallBack {
    fun mfaAuthorizationSucceed()
}

/*
 * Results a profile screen receives from avatar removal and session refresh.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.myprofile

interface ProfileMyCstaCallback {

    fun onAvatarRemoved()

    fun onAvatarRemovingError()

    fun onSessionUpdated()

    fun onSessionUpdateError()
}

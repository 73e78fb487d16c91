/*
 * Declares an empty Dagger module for the recents profile screen.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.recents

import dagger.Module

@Module
interface ProfileRecentsFragmentModule

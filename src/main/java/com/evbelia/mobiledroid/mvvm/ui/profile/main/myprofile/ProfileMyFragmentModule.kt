/*
 * Dagger module for the profile fragment that declares no bindings.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.myprofile

import dagger.Module

@Module
interface ProfileMyFragmentModule

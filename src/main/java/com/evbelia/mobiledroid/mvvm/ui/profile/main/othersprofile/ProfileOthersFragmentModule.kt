/*
 * Declares a Dagger module interface with no bindings or members.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile

import dagger.Module

@Module
interface ProfileOthersFragmentModule

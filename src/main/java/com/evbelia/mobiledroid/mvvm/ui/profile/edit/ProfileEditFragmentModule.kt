/*
 * Declares an empty Dagger module that contributes no bindings.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.edit

import dagger.Module

@Module
interface ProfileEditFragmentModule {
}

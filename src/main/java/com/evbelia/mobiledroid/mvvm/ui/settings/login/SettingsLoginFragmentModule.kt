/*
 * Empty Dagger module installed by the login fragment's injector; it declares no bindings.
 */
package com.evbelia.mobiledroid.mvvm.ui.settings.login

import dagger.Module

@Module
interface SettingsLoginFragmentModule

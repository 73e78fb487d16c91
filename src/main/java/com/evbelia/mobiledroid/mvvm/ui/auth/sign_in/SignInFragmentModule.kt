/*
 * Empty Dagger module for the sign-in fragment; it declares no bindings or providers.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.sign_in

import dagger.Module

@Module
abstract class SignInFragmentModule

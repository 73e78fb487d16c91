/*
 * Dagger module for the password change fragment, declaring no bindings.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.pass_change

import dagger.Module

@Module
abstract class PasswordChangeFragmentModule

/*
 * An empty Dagger module that declares no bindings for this screen.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.otc

import dagger.Module

@Module
class OtcFragmentModule

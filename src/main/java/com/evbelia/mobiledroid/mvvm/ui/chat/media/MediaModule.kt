/*
 * Dagger module for the media screen that declares no bindings.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.media

import dagger.Module

@Module
interface MediaModule {

}

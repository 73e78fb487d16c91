/*
 * Empty Dagger module installed for ChatFragment's injector, declaring no bindings at all.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import dagger.Module

@Module
interface ChatFragmentModule {
}

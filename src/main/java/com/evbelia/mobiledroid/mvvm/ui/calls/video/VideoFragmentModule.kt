/*
 * Empty Dagger module for the video fragment, declaring no bindings at all.
 */
package com.evbelia.mobiledroid.mvvm.ui.calls.video

import dagger.Module

@Module
abstract class VideoFragmentModule {
}

/*
 * Provides the GroupActivity as a plain Activity in activity scope and includes the bindings of
 * GroupActivityBindsModule.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.group

import android.app.Activity

import com.evbelia.mobiledroid.di.scopes.ActivityScope

import dagger.Module
import dagger.Provides

@Module(includes = [GroupActivityBindsModule::class])
class GroupActivityModule {
    @ActivityScope
    @Provides
    fun provideActivity(activity: GroupActivity):Activity = activity
}

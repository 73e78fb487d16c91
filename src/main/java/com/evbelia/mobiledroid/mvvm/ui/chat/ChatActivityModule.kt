/*
 * Dagger module for the chat activity scope. It exposes ChatActivity both as its
 * BaseLifecycleActivity base type and as a plain Activity, each activity-scoped. It also generates
 * injectors for ChatFragment and MediaFragment under fragment scope, each with its own module.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat

import android.app.Activity
import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.di.scopes.FragmentScope
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleActivity
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragment
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.ChatFragmentModule
import com.evbelia.mobiledroid.mvvm.ui.chat.media.MediaFragment
import com.evbelia.mobiledroid.mvvm.ui.chat.media.MediaModule
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import kotlin.jvm.JvmStatic

@Module
abstract class ChatActivityModule {

    /**
     * Binds reuses the injected ChatActivity instance without a provider method body.
     */
    @Binds
    @ActivityScope
    abstract fun bindBaseActivity(activity: ChatActivity): BaseLifecycleActivity<ChatActivityViewModel>

    @FragmentScope
    @ContributesAndroidInjector(modules = [ChatFragmentModule::class])
    abstract fun chatFragment(): ChatFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [MediaModule::class])
    abstract fun createMediaFragment(): MediaFragment

    @Module
    companion object {

        @Provides
        @JvmStatic
        @ActivityScope
        fun provideActivity(activity: ChatActivity) : Activity {
            return activity
        }
    }
}

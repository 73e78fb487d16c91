/*
 * Wires VideoCallActivity into Dagger: the activity is bound as its BaseLifecycleActivity type in
 * activity scope, and an injector is generated for VideoFragment using VideoFragmentModule in
 * fragment scope.
 */
package com.evbelia.mobiledroid.mvvm.ui.calls

import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.di.scopes.FragmentScope
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleActivity
import com.evbelia.mobiledroid.mvvm.ui.calls.video.VideoFragment
import com.evbelia.mobiledroid.mvvm.ui.calls.video.VideoFragmentModule
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class VideoCallActivityModule {

    @ActivityScope
    @Binds
    abstract fun bindBaseActivity(activity: VideoCallActivity): BaseLifecycleActivity<VideoCallViewModel>

    /**
     * Each VideoFragment gets its own fragment-scoped injector built from VideoFragmentModule.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [VideoFragmentModule::class])
    abstract fun videoFragment(): VideoFragment
}

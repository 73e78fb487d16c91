/*
 * Dagger module for the group screen. It binds the GroupActivity instance as its
 * BaseLifecycleActivity<GroupViewModel> in activity scope and generates a fragment-scoped injector
 * for ExtWebLinkFragment built with ExtWebLinkModule.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.group

import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.di.scopes.FragmentScope
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleActivity
import com.evbelia.mobiledroid.mvvm.ui.profile.extweb.ExtWebLinkFragment
import com.evbelia.mobiledroid.mvvm.ui.profile.extweb.ExtWebLinkModule

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
interface GroupActivityBindsModule {
    @Binds
    @ActivityScope
    fun bindBaseActivity(activity: GroupActivity): BaseLifecycleActivity<GroupViewModel>

    @FragmentScope
    @ContributesAndroidInjector(modules = [ExtWebLinkModule::class])
    fun extWebLinkFragment(): ExtWebLinkFragment
}

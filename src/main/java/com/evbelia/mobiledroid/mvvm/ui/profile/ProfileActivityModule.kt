/*
 * Dagger wiring for the profile activity. It exposes the injected ProfileActivity both as a
 * BaseLifecycleActivity of ProfileViewModel and as a plain Activity, and both are activity-scoped.
 * It also declares one fragment-scoped injector for each of the five profile fragments, each with
 * its own module. Code injected under this activity can therefore ask for either activity type and
 * receive the same activity instance.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile

import android.app.Activity
import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.di.scopes.FragmentScope
import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleActivity
import com.evbelia.mobiledroid.mvvm.ui.profile.edit.ProfileEditFragment
import com.evbelia.mobiledroid.mvvm.ui.profile.edit.ProfileEditFragmentModule
import com.evbelia.mobiledroid.mvvm.ui.profile.extweb.ExtWebLinkFragment
import com.evbelia.mobiledroid.mvvm.ui.profile.extweb.ExtWebLinkModule
import com.evbelia.mobiledroid.mvvm.ui.profile.main.myprofile.ProfileMyFragment
import com.evbelia.mobiledroid.mvvm.ui.profile.main.myprofile.ProfileMyFragmentModule
import com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile.ProfileOthersFragment
import com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile.ProfileOthersFragmentModule
import com.evbelia.mobiledroid.mvvm.ui.profile.main.recents.ProfileRecentsFragment
import com.evbelia.mobiledroid.mvvm.ui.profile.main.recents.ProfileRecentsFragmentModule
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector

@Module
abstract class ProfileActivityModule {
    @ActivityScope
    @Binds
    abstract fun bindBaseActivity(activity: ProfileActivity): BaseLifecycleActivity<ProfileViewModel>

    @Module
    companion object {
        @ActivityScope
        @Provides @JvmStatic fun provideActivity(activity: ProfileActivity): Activity = activity
    }

    /**
     * Each contributor creates a subcomponent under this activity's component, and the listed
     * module is installed only for that fragment.
     */
    @ContributesAndroidInjector(modules = [ProfileMyFragmentModule::class])
    @FragmentScope
    abstract fun profileMyFragment(): ProfileMyFragment


    @ContributesAndroidInjector(modules = [ProfileEditFragmentModule::class])
    @FragmentScope
    abstract fun profileEditFragment(): ProfileEditFragment

    @ContributesAndroidInjector(modules = [ExtWebLinkModule::class])
    @FragmentScope
    abstract fun profileExtWebLinkFragment(): ExtWebLinkFragment

    @ContributesAndroidInjector(modules = [ProfileRecentsFragmentModule::class])
    @FragmentScope
    abstract fun profileRecentsFragment(): ProfileRecentsFragment

    @ContributesAndroidInjector(modules = [ProfileOthersFragmentModule::class])
    @FragmentScope
    abstract fun profileOthersFragment(): ProfileOthersFragment

}

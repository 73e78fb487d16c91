/*
 * Registers the injector for PasswordChangeTemporaryActivity with Dagger-Android. The subcomponent
 * factory goes into the class-keyed injector map. When the activity requests injection, the
 * dispatching injector finds the entry by its class, creates a subcomponent and fills the activity
 * from PasswordChangeTemporaryActivityModule.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivity;
import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Dagger module for PasswordChangeTemporaryActivity.
 * Generates a Subcomponent based on the PasswordChangeTemporaryActivitySubcomponent.
 * Allows automatic Dagger-Android injections with a module in that Subcomponent.
 * */
@Module(subcomponents = ActivityBuildingModule_PasswordChangeTemporaryActivity.PasswordChangeTemporaryActivitySubcomponent.class)
public abstract class ActivityBuildingModule_PasswordChangeTemporaryActivity {
    private ActivityBuildingModule_PasswordChangeTemporaryActivity() {}

    /**
     * Adds one entry to the map of AndroidInjector factories, and a second binding for the same
     * class key fails the Dagger build.
     */
    @Binds
    @IntoMap
    @ClassKey(PasswordChangeTemporaryActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            PasswordChangeTemporaryActivitySubcomponent.Factory builder);

    @Subcomponent(modules = PasswordChangeTemporaryActivityModule.class)
    public interface PasswordChangeTemporaryActivitySubcomponent extends AndroidInjector<PasswordChangeTemporaryActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PasswordChangeTemporaryActivity> {}
    }
}

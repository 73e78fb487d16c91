/*
 * Gives SettingsActivity its Dagger-Android injector by storing the SettingsActivitySubcomponent
 * factory in the class-keyed injector map. Each injection of a SettingsActivity builds a new
 * subcomponent from SettingsActivityModule plus the parent's bindings.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.ui.settings.SettingsActivity;
import com.evbelia.mobiledroid.mvvm.ui.settings.SettingsActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Dagger module for SettingsActivity.
 * Generates a Subcomponent based on the SettingsActivitySubcomponent.
 * Allows automatic Dagger-Android injections with a module in that Subcomponent.
 * */
@Module(subcomponents = ActivityBuildingModule_SettingsActivity.SettingsActivitySubcomponent.class)
public abstract class ActivityBuildingModule_SettingsActivity {
    private ActivityBuildingModule_SettingsActivity() {}

    /**
     * Exposes the factory under its general AndroidInjector.Factory<?> type so it can share one
     * map with the other activities' factories.
     */
    @Binds
    @IntoMap
    @ClassKey(SettingsActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            SettingsActivitySubcomponent.Factory builder);

    @Subcomponent(modules = SettingsActivityModule.class)
    public interface SettingsActivitySubcomponent extends AndroidInjector<SettingsActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SettingsActivity> {}
    }
}

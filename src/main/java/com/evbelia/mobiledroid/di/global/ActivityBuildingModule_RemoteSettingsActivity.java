/*
 * Binds the Dagger-Android injector factory for RemoteSettingsActivity into the class-keyed map
 * that the dispatching injector consults. The resulting RemoteSettingsActivitySubcomponent draws
 * its activity-level bindings from RemoteSettingsActivityModule.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.settings.remotesettings.RemoteSettingsActivity;
import com.evbelia.mobiledroid.view.activities.settings.remotesettings.RemoteSettingsActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Dagger module for RemoteSettingsActivity.
 * Generates a Subcomponent based on the RemoteSettingsActivitySubcomponent.
 * Allows automatic Dagger-Android injections with a module in that Subcomponent.
 * */
@Module(subcomponents = ActivityBuildingModule_RemoteSettingsActivity.RemoteSettingsActivitySubcomponent.class)
public abstract class ActivityBuildingModule_RemoteSettingsActivity {
    /**
     * The constructor is private so the module class cannot be constructed, since it only holds
     * abstract declarations.
     */
    private ActivityBuildingModule_RemoteSettingsActivity() {}

    @Binds
    @IntoMap
    @ClassKey(RemoteSettingsActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            RemoteSettingsActivitySubcomponent.Factory builder);

    @Subcomponent(modules = RemoteSettingsActivityModule.class)
    public interface RemoteSettingsActivitySubcomponent extends AndroidInjector<RemoteSettingsActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RemoteSettingsActivity> {}
    }
}

/*
 * Puts the injector factory for PresenceActivity into Dagger-Android's class-keyed map. Injecting
 * that activity then creates a PresenceActivitySubcomponent built with PresenceActivityModule and
 * the parent component's bindings.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.presence.PresenceActivity;
import com.evbelia.mobiledroid.view.activities.presence.PresenceActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Dagger module for PresenceActivity.
 * Generates a Subcomponent based on the PresenceActivitySubcomponent.
 * Allows automatic Dagger-Android injections with a module in that Subcomponent.
 * */
@Module(subcomponents = ActivityBuildingModule_PresenceActivity.PresenceActivitySubcomponent.class)
public abstract class ActivityBuildingModule_PresenceActivity {
    /**
     * The class is never instantiated, because Dagger reads only its abstract declarations.
     */
    private ActivityBuildingModule_PresenceActivity() {}

    @Binds
    @IntoMap
    @ClassKey(PresenceActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            PresenceActivitySubcomponent.Factory builder);

    @Subcomponent(modules = PresenceActivityModule.class)
    public interface PresenceActivitySubcomponent extends AndroidInjector<PresenceActivity> {
        /**
         * Dagger supplies the implementation, and its create(activity) returns a fresh
         * subcomponent for that one activity instance.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PresenceActivity> {}
    }
}

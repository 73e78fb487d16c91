/*
 * Makes VoiceMailActivity injectable through Dagger-Android. The dispatching injector looks up
 * VoiceMailActivity.class in the factory map filled here, creates a VoiceMailActivitySubcomponent,
 * and injects the activity with bindings from VoiceMailActivityModule and the parent component.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.voicemail.voicemail.VoiceMailActivity;
import com.evbelia.mobiledroid.view.activities.voicemail.voicemail.VoiceMailActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Dagger module for VoiceMailActivity.
 * Generates a Subcomponent based on the VoiceMailActivitySubcomponent.
 * Allows automatic Dagger-Android injections with a module in that Subcomponent.
 * */
@Module(subcomponents = ActivityBuildingModule_VoiceMailActivity.VoiceMailActivitySubcomponent.class)
public abstract class ActivityBuildingModule_VoiceMailActivity {
    /**
     * No instances are ever created, because Dagger uses the class only as a holder of
     * declarations.
     */
    private ActivityBuildingModule_VoiceMailActivity() {}

    @Binds
    @IntoMap
    @ClassKey(VoiceMailActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            VoiceMailActivitySubcomponent.Factory builder);

    @Subcomponent(modules = VoiceMailActivityModule.class)
    public interface VoiceMailActivitySubcomponent extends AndroidInjector<VoiceMailActivity> {
        /**
         * Calling create(activity) on this factory binds the activity instance into the new
         * subcomponent's graph.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<VoiceMailActivity> {}
    }
}

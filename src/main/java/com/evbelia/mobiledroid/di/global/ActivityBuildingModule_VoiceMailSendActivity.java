/*
 * Declares the Dagger-Android injector for VoiceMailSendActivity by placing its subcomponent
 * factory into the class-keyed injector map. The subcomponent built for each injected activity
 * takes its activity-specific bindings from VoiceMailSendActivityModule.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.voicemail.voicemailsend.VoiceMailSendActivity;
import com.evbelia.mobiledroid.view.activities.voicemail.voicemailsend.VoiceMailSendActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Dagger module for VoiceMailSendActivity.
 * Generates a Subcomponent based on the VoiceMailSendActivitySubcomponent.
 * Allows automatic Dagger-Android injections with a module in that Subcomponent.
 * */
@Module(subcomponents = ActivityBuildingModule_VoiceMailSendActivity.VoiceMailSendActivitySubcomponent.class)
public abstract class ActivityBuildingModule_VoiceMailSendActivity {
    private ActivityBuildingModule_VoiceMailSendActivity() {}

    @Binds
    @IntoMap
    @ClassKey(VoiceMailSendActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            VoiceMailSendActivitySubcomponent.Factory builder);

    /**
     * The parent component's bindings remain visible inside this subcomponent.
     */
    @Subcomponent(modules = VoiceMailSendActivityModule.class)
    public interface VoiceMailSendActivitySubcomponent extends AndroidInjector<VoiceMailSendActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<VoiceMailSendActivity> {}
    }
}

/*
 * Connects VideoCallActivity to Dagger-Android injection by binding its subcomponent factory under
 * the activity class in the injector map. The subcomponent brings in VideoCallActivityModule on
 * top of whatever the parent component already provides.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallActivity;
import com.evbelia.mobiledroid.mvvm.ui.calls.VideoCallActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Dagger module for VideoCallActivity.
 * Generates a Subcomponent based on the VideoCallActivitySubcomponent.
 * Allows automatic Dagger-Android injections with a module in that Subcomponent.
 * */
@Module(subcomponents = ActivityBuildingModule_VideoCallActivity.VideoCallActivitySubcomponent.class)
public abstract class ActivityBuildingModule_VideoCallActivity {
    private ActivityBuildingModule_VideoCallActivity() {}

    /**
     * Without this binding, injecting a VideoCallActivity finds no factory for its class and fails
     * at runtime rather than at build time.
     */
    @Binds
    @IntoMap
    @ClassKey(VideoCallActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            VideoCallActivitySubcomponent.Factory builder);

    @Subcomponent(modules = VideoCallActivityModule.class)
    public interface VideoCallActivitySubcomponent extends AndroidInjector<VideoCallActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<VideoCallActivity> {}
    }
}

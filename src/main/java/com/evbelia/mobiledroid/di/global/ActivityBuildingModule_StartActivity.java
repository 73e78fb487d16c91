/*
 * Adds StartActivity to Dagger's Android injector map. Its class key leads to a subcomponent
 * factory, and that subcomponent injects the activity with what StartActivityModule provides.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.start.StartActivity;
import com.evbelia.mobiledroid.view.activities.start.StartActivityModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
        subcomponents =
        {ActivityBuildingModule_StartActivity.StartActivitySubcomponent.class}
)
public abstract class ActivityBuildingModule_StartActivity
{
    private ActivityBuildingModule_StartActivity() {}

    // @Binds has no body. The parameter type alone picks which subcomponent factory fills the map
    // entry for StartActivity.
    @Binds
    @IntoMap
    @ClassKey(StartActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            StartActivitySubcomponent.Factory builder
    );

    @Subcomponent(modules = StartActivityModule.class)
    public interface StartActivitySubcomponent extends AndroidInjector<StartActivity>
    {
        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<StartActivity> {}
    }
}

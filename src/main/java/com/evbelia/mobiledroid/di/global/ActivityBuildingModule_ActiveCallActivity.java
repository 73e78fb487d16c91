package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.activecall.ActiveCallActivity;
import com.evbelia.mobiledroid.view.activities.activecall.ActiveCallActivityModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Dagger module that registers the {@link AndroidInjector.Factory} of the {@link ActiveCallActivity} subcomponent,
 * so the activity is injected with the dependencies of {@link ActiveCallActivityModule}.
 **/
@dagger.Module(
        subcomponents =
        {ActivityBuildingModule_ActiveCallActivity.ActiveCallActivitySubcomponent.class}
)
public abstract class ActivityBuildingModule_ActiveCallActivity
{
    // The constructor is private so the class is never instantiated; Dagger only reads its
    // annotations and abstract bindings.
    private ActivityBuildingModule_ActiveCallActivity() {}

    /**
     * Puts the {@link ActiveCallActivitySubcomponent} factory into the injector map under {@link ActiveCallActivity}.
     **/
    @Binds
    @IntoMap
    @ClassKey(ActiveCallActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ActiveCallActivitySubcomponent.Factory builder
    );

    // Each ActiveCallActivity injection goes through this subcomponent. It adds the
    // ActiveCallActivityModule bindings on top of the bindings the parent component already has.
    @Subcomponent(modules = ActiveCallActivityModule.class)
    public interface ActiveCallActivitySubcomponent extends AndroidInjector<ActiveCallActivity>
    {
        /**
         * The parent component supplies this factory, and it is the value bound into the injector
         * map above.
         */
        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<ActiveCallActivity> {}
    }
}

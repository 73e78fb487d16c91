/*
 * Registers a Dagger-Android injector for TestActivity. Unlike the sibling modules, the
 * subcomponent lists no module of its own, so TestActivity can only receive bindings already
 * present in the parent component.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.TestActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Dagger module for TestActivity.
 * Generates a Subcomponent based on the TestActivitySubcomponent.
 * Allows automatic Dagger-Android injections through that Subcomponent.
 * */
@Module(subcomponents = ActivityBuildingModule_TestActivity.TestActivitySubcomponent.class)
public abstract class ActivityBuildingModule_TestActivity {
    private ActivityBuildingModule_TestActivity() {}

    /**
     * Keyed by TestActivity.class so the dispatching injector can find this factory when that
     * activity requests injection.
     */
    @Binds
    @IntoMap
    @ClassKey(TestActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            TestActivitySubcomponent.Factory builder);

    @Subcomponent
    public interface TestActivitySubcomponent extends AndroidInjector<TestActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<TestActivity> {}
    }
}

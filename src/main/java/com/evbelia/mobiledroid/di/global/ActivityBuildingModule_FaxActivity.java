/*
 * Adds to the Android injector map, under FaxActivity.class, the factory of a child component that
 * injects FaxActivity from FaxActivityModule and the parent's bindings.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.fax.fax.FaxActivity;
import com.evbelia.mobiledroid.view.activities.fax.fax.FaxActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_FaxActivity.FaxActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_FaxActivity {
  private ActivityBuildingModule_FaxActivity() {}

  /**
   * Binding the subcomponent factory as the map value defers building the child until a
   * FaxActivity requests injection.
   */
  @Binds
  @IntoMap
  @ClassKey(FaxActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FaxActivitySubcomponent.Factory builder);

  @Subcomponent(modules = FaxActivityModule.class)
  public interface FaxActivitySubcomponent extends AndroidInjector<FaxActivity> {
    /**
     * The activity passed to create becomes injectable within the child.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FaxActivity> {}
  }
}

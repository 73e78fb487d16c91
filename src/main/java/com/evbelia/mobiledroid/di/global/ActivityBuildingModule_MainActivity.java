/*
 * Adds to the Android injector map, keyed by MainActivity.class, the factory of a child component
 * that injects MainActivity with MainActivityModule and parent-graph bindings.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.main.MainActivity;
import com.evbelia.mobiledroid.view.activities.main.MainActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_MainActivity.MainActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_MainActivity {
  private ActivityBuildingModule_MainActivity() {}

  /**
   * Each injection request for MainActivity builds its own child through this factory, so
   * child-only objects are not shared between instances.
   */
  @Binds
  @IntoMap
  @ClassKey(MainActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      MainActivitySubcomponent.Factory builder);

  @Subcomponent(modules = MainActivityModule.class)
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    /**
     * create receives the activity and binds it within the child.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainActivity> {}
  }
}

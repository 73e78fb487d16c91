/*
 * Puts in the Android injector map, keyed by MessengerActivity.class, a factory for a child
 * component that injects MessengerActivity from MessengerActivityModule and the parent graph.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.messenger.messenger.MessengerActivity;
import com.evbelia.mobiledroid.view.activities.messenger.messenger.MessengerActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_MessengerActivity.MessengerActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_MessengerActivity {
  private ActivityBuildingModule_MessengerActivity() {}

  /**
   * Binding the factory rather than a component defers creating the child until a
   * MessengerActivity requests injection, with one new child per request.
   */
  @Binds
  @IntoMap
  @ClassKey(MessengerActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      MessengerActivitySubcomponent.Factory builder);

  @Subcomponent(modules = MessengerActivityModule.class)
  public interface MessengerActivitySubcomponent extends AndroidInjector<MessengerActivity> {
    /**
     * create binds the given activity within the child.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MessengerActivity> {}
  }
}

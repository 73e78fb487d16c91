/*
 * Registers, under GreetingsRecorderActivity.class in the Android injector map, the factory of a
 * child component that injects GreetingsRecorderActivity using GreetingsRecorderActivityModule
 * together with every binding the parent graph offers.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.voicemail.greetingsrecorder.GreetingsRecorderActivity;
import com.evbelia.mobiledroid.view.activities.voicemail.greetingsrecorder.GreetingsRecorderActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_GreetingsRecorderActivity.GreetingsRecorderActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_GreetingsRecorderActivity {
  /**
   * Every member here is abstract or a nested type, so no instance is ever needed.
   */
  private ActivityBuildingModule_GreetingsRecorderActivity() {}

  /**
   * The injection lookup uses the exact runtime class, so only GreetingsRecorderActivity itself,
   * not a subclass, resolves to this factory.
   */
  @Binds
  @IntoMap
  @ClassKey(GreetingsRecorderActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      GreetingsRecorderActivitySubcomponent.Factory builder);

  @Subcomponent(modules = GreetingsRecorderActivityModule.class)
  public interface GreetingsRecorderActivitySubcomponent extends AndroidInjector<GreetingsRecorderActivity> {
    /**
     * The activity handed to create is bound in the child for module bindings to use.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<GreetingsRecorderActivity> {}
  }
}

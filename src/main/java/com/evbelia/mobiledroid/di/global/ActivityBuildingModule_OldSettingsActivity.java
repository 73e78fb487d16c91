/*
 * Registers, under SettingsActivity.class in the Android injector map, the factory of a child
 * component that injects SettingsActivity with SettingsActivityModule and the parent graph's
 * bindings.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivity;
import com.evbelia.mobiledroid.view.activities.settings.settings.SettingsActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_OldSettingsActivity.SettingsActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_OldSettingsActivity {
  private ActivityBuildingModule_OldSettingsActivity() {}

  /**
   * The key is SettingsActivity, so any other module binding that same class key stops the
   * component from compiling.
   */
  @Binds
  @IntoMap
  @ClassKey(SettingsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SettingsActivitySubcomponent.Factory builder);

  @Subcomponent(modules = SettingsActivityModule.class)
  public interface SettingsActivitySubcomponent extends AndroidInjector<SettingsActivity> {
    /**
     * create binds the given SettingsActivity inside the child.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SettingsActivity> {}
  }
}

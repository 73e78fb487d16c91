/*
 * Keys, under LoginSettingsActivity.class in the Android injector map, a factory for a child
 * component that injects LoginSettingsActivity using LoginSettingsActivityModule together with the
 * parent graph's bindings.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.settings.loginsettings.LoginSettingsActivity;
import com.evbelia.mobiledroid.view.activities.settings.loginsettings.LoginSettingsActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_LoginSettingsActivity.LoginSettingsActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_LoginSettingsActivity {
  private ActivityBuildingModule_LoginSettingsActivity() {}

  /**
   * The map value is the subcomponent factory, so a new child is created each time a
   * LoginSettingsActivity requests injection, and a duplicate key stops compilation.
   */
  @Binds
  @IntoMap
  @ClassKey(LoginSettingsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      LoginSettingsActivitySubcomponent.Factory builder);

  @Subcomponent(modules = LoginSettingsActivityModule.class)
  public interface LoginSettingsActivitySubcomponent extends AndroidInjector<LoginSettingsActivity> {
    /**
     * create binds the given activity inside the child.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginSettingsActivity> {}
  }
}

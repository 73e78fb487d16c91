/*
 * Declares the AdvancedSettingsActivity injection subcomponent, built from
 * AdvancedSettingsActivityModule, and binds its factory into the class-keyed AndroidInjector
 * factory map used by dagger.android.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.settings.advancedsettings.AdvancedSettingsActivity;
import com.evbelia.mobiledroid.view.activities.settings.advancedsettings.AdvancedSettingsActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_AdvancedSettingsActivity.AdvancedSettingsActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_AdvancedSettingsActivity {
  private ActivityBuildingModule_AdvancedSettingsActivity() {}

  /**
   * Maps the AdvancedSettingsActivity class to this subcomponent's factory, so injecting that
   * activity creates a fresh subcomponent.
   */
  @Binds
  @IntoMap
  @ClassKey(AdvancedSettingsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AdvancedSettingsActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AdvancedSettingsActivityModule.class)
  public interface AdvancedSettingsActivitySubcomponent extends AndroidInjector<AdvancedSettingsActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AdvancedSettingsActivity> {}
  }
}

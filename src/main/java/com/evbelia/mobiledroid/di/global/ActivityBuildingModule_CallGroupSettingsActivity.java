/*
 * Module that hooks CallGroupSettingsActivity into dagger.android: it declares a subcomponent
 * using CallGroupSettingsActivityModule and contributes that subcomponent's Factory to the
 * class-keyed map of AndroidInjector factories.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.settings.callgroupsettings.CallGroupSettingsActivity;
import com.evbelia.mobiledroid.view.activities.settings.callgroupsettings.CallGroupSettingsActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_CallGroupSettingsActivity.CallGroupSettingsActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_CallGroupSettingsActivity {
  private ActivityBuildingModule_CallGroupSettingsActivity() {}

  @Binds
  @IntoMap
  @ClassKey(CallGroupSettingsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CallGroupSettingsActivitySubcomponent.Factory builder);

  @Subcomponent(modules = CallGroupSettingsActivityModule.class)
  public interface CallGroupSettingsActivitySubcomponent extends AndroidInjector<CallGroupSettingsActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CallGroupSettingsActivity> {}
  }
}

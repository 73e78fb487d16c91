/*
 * Registers a dagger.android subcomponent for CallActivity, built from CallActivityModule, by
 * binding its factory into the map of AndroidInjector factories under the CallActivity class key.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.calls.call.CallActivity;
import com.evbelia.mobiledroid.view.activities.calls.call.CallActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_CallActivity.CallActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_CallActivity {
  private ActivityBuildingModule_CallActivity() {}

  /**
   * The map entry is how injection of a CallActivity reaches this subcomponent's factory.
   */
  @Binds
  @IntoMap
  @ClassKey(CallActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CallActivitySubcomponent.Factory builder);

  @Subcomponent(modules = CallActivityModule.class)
  public interface CallActivitySubcomponent extends AndroidInjector<CallActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CallActivity> {}
  }
}

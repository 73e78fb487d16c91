/*
 * Registers the factory for a child component that injects DialPadActivity, keyed by
 * DialPadActivity.class in the Android injector map, with bindings from DialPadActivityModule and
 * the parent graph.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.calls.dialpad.DialPadActivity;
import com.evbelia.mobiledroid.view.activities.calls.dialpad.DialPadActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_DialPadActivity.DialPadActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_DialPadActivity {
  private ActivityBuildingModule_DialPadActivity() {}

  /**
   * Only the exact class key is matched, and a duplicate key for DialPadActivity stops the
   * component from compiling.
   */
  @Binds
  @IntoMap
  @ClassKey(DialPadActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      DialPadActivitySubcomponent.Factory builder);

  @Subcomponent(modules = DialPadActivityModule.class)
  public interface DialPadActivitySubcomponent extends AndroidInjector<DialPadActivity> {
    /**
     * create receives the activity and exposes it as a binding inside the child.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DialPadActivity> {}
  }
}

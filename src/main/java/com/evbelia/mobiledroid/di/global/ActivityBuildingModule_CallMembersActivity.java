/*
 * Adds a factory for CallMembersActivity to the map of Android injector factories, keyed by
 * activity class. The subcomponent installs CallMembersActivityModule, so the activity gets that
 * module's bindings when it asks the dispatching injector to inject it.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.calls.conference.CallMembersActivity;
import com.evbelia.mobiledroid.view.activities.calls.conference.CallMembersActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_CallMembersActivity.CallMembersActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_CallMembersActivity {
  /**
   * Never instantiated; only its annotations and abstract binding are read.
   */
  private ActivityBuildingModule_CallMembersActivity() {}

  /**
   * The class key is what the dispatching injector looks up for a CallMembersActivity instance.
   */
  @Binds
  @IntoMap
  @ClassKey(CallMembersActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CallMembersActivitySubcomponent.Factory builder);

  @Subcomponent(modules = CallMembersActivityModule.class)
  public interface CallMembersActivitySubcomponent extends AndroidInjector<CallMembersActivity> {
    /**
     * Creates one subcomponent for each activity instance it injects.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CallMembersActivity> {}
  }
}

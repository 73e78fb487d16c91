/*
 * Registers, under MakeConferenceActivity.class in the Android injector map, the factory of a
 * child component that injects MakeConferenceActivity using MakeConferenceActivityModule and the
 * parent's bindings.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.calls.conference.MakeConferenceActivity;
import com.evbelia.mobiledroid.view.activities.calls.conference.MakeConferenceActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_MakeConferenceActivity.MakeConferenceActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_MakeConferenceActivity {
  private ActivityBuildingModule_MakeConferenceActivity() {}

  /**
   * The injection lookup matches the exact runtime class, and a second binding with this key stops
   * the component from compiling.
   */
  @Binds
  @IntoMap
  @ClassKey(MakeConferenceActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      MakeConferenceActivitySubcomponent.Factory builder);

  /**
   * The child sees the parent graph's bindings but none from sibling activity components.
   */
  @Subcomponent(modules = MakeConferenceActivityModule.class)
  public interface MakeConferenceActivitySubcomponent extends AndroidInjector<MakeConferenceActivity> {
    /**
     * The activity passed to create is bound inside the child.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MakeConferenceActivity> {}
  }
}

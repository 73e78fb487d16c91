/*
 * Keys a child-component factory under ConferenceMembersActivity.class in the Android injector
 * map; that child injects ConferenceMembersActivity using ConferenceMembersActivityModule together
 * with the parent graph's bindings.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.messenger.conferencemembers.ConferenceMembersActivity;
import com.evbelia.mobiledroid.view.activities.messenger.conferencemembers.ConferenceMembersActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_ConferenceMembersActivity.ConferenceMembersActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_ConferenceMembersActivity {
  /**
   * No instance is needed, since every member is abstract or a nested type.
   */
  private ActivityBuildingModule_ConferenceMembersActivity() {}

  /**
   * Binding the factory, not an instance, means a fresh child component is built for each
   * injection request that looks up this class key.
   */
  @Binds
  @IntoMap
  @ClassKey(ConferenceMembersActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ConferenceMembersActivitySubcomponent.Factory builder);

  @Subcomponent(modules = ConferenceMembersActivityModule.class)
  public interface ConferenceMembersActivitySubcomponent extends AndroidInjector<ConferenceMembersActivity> {
    /**
     * The activity passed to create is bound inside the child, so module bindings can depend on
     * it.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ConferenceMembersActivity> {}
  }
}

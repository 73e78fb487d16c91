/*
 * Places in the Android injector map, under JoinGroupActivity.class, the factory of a child
 * component that injects JoinGroupActivity from JoinGroupActivityModule plus its parent's
 * bindings.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.messenger.joingroup.JoinGroupActivity;
import com.evbelia.mobiledroid.view.activities.messenger.joingroup.JoinGroupActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_JoinGroupActivity.JoinGroupActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_JoinGroupActivity {
  private ActivityBuildingModule_JoinGroupActivity() {}

  /**
   * Only the exact runtime class matches this key, so a subclass of JoinGroupActivity would need
   * its own entry.
   */
  @Binds
  @IntoMap
  @ClassKey(JoinGroupActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      JoinGroupActivitySubcomponent.Factory builder);

  @Subcomponent(modules = JoinGroupActivityModule.class)
  public interface JoinGroupActivitySubcomponent extends AndroidInjector<JoinGroupActivity> {
    /**
     * The activity given to create becomes a binding available to JoinGroupActivityModule.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<JoinGroupActivity> {}
  }
}

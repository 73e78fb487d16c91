/*
 * Adds to the Android injector map, keyed by ProfileActivity.class, the factory of a child
 * component that injects ProfileActivity using ProfileActivityModule and parent-graph bindings.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivity;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_ProfileActivity.ProfileActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_ProfileActivity {
  private ActivityBuildingModule_ProfileActivity() {}

  /**
   * A fresh child is built through this factory on each injection request, so child-only objects
   * are not shared between ProfileActivity instances.
   */
  @Binds
  @IntoMap
  @ClassKey(ProfileActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ProfileActivitySubcomponent.Factory builder);

  @Subcomponent(modules = ProfileActivityModule.class)
  public interface ProfileActivitySubcomponent extends AndroidInjector<ProfileActivity> {
    /**
     * The activity given to create is bound within the child.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ProfileActivity> {}
  }
}

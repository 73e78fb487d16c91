/*
 * Keys, under CreateGroupActivity.class in the Android injector map, the factory of a child
 * component that injects CreateGroupActivity with CreateGroupActivityModule's bindings plus the
 * parent's.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.view.activities.creategroup.CreateGroupActivity;
import com.evbelia.mobiledroid.view.activities.creategroup.CreateGroupActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_CreateGroupActivity.CreateGroupActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_CreateGroupActivity {
  /**
   * Never instantiated; the module holds only an abstract binding and nested types.
   */
  private ActivityBuildingModule_CreateGroupActivity() {}

  /**
   * Each injection request for this class makes a new child through this factory, so the child's
   * bindings are not kept between activity instances.
   */
  @Binds
  @IntoMap
  @ClassKey(CreateGroupActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CreateGroupActivitySubcomponent.Factory builder);

  @Subcomponent(modules = CreateGroupActivityModule.class)
  public interface CreateGroupActivitySubcomponent extends AndroidInjector<CreateGroupActivity> {
    /**
     * The instance given to create is available as a binding in the child.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CreateGroupActivity> {}
  }
}

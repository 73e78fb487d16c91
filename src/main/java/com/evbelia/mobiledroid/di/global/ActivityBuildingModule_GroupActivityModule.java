/*
 * Keys a factory under GroupActivity.class in the Android injector map; the child component it
 * creates injects GroupActivity from GroupActivityModule and the parent's bindings.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.ui.chat.group.GroupActivity;
import com.evbelia.mobiledroid.mvvm.ui.chat.group.GroupActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_GroupActivityModule.GroupActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_GroupActivityModule {
  private ActivityBuildingModule_GroupActivityModule() {}

  /**
   * The map holds the subcomponent factory, so the child is built only when a GroupActivity asks
   * to be injected, and a duplicate GroupActivity key stops compilation.
   */
  @Binds
  @IntoMap
  @ClassKey(GroupActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      GroupActivitySubcomponent.Factory builder);

  @Subcomponent(modules = GroupActivityModule.class)
  public interface GroupActivitySubcomponent extends AndroidInjector<GroupActivity> {
    /**
     * create binds the given activity inside the child.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<GroupActivity> {}
  }
}

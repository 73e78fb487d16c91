/*
 * Places in the Android injector map, under SplashActivity.class, the factory of a child component
 * that injects SplashActivity from SplashActivityModule and the parent's bindings.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.ui.splash.SplashActivity;
import com.evbelia.mobiledroid.mvvm.ui.splash.SplashActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_SplashActivity.SplashActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_SplashActivity {
  private ActivityBuildingModule_SplashActivity() {}

  /**
   * The map value is the subcomponent factory itself, matched by the exact runtime class, and a
   * duplicate key stops the component from compiling.
   */
  @Binds
  @IntoMap
  @ClassKey(SplashActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SplashActivitySubcomponent.Factory builder);

  @Subcomponent(modules = SplashActivityModule.class)
  public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
    /**
     * create takes the activity and binds it inside the child.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SplashActivity> {}
  }
}

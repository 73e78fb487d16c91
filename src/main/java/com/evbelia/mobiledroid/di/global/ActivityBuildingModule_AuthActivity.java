/*
 * Dagger module for AuthActivity: it declares a subcomponent with AuthActivityModule and binds the
 * subcomponent's factory into the AndroidInjector factory map, keyed by AuthActivity.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivity;
import com.evbelia.mobiledroid.mvvm.ui.auth.AuthActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuildingModule_AuthActivity.AuthActivitySubcomponent.class
)
public abstract class ActivityBuildingModule_AuthActivity {
  /**
   * The private constructor blocks instances; only the annotated declarations are used.
   */
  private ActivityBuildingModule_AuthActivity() {}

  @Binds
  @IntoMap
  @ClassKey(AuthActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AuthActivitySubcomponent.Factory builder);

  /**
   * The subcomponent injects only AuthActivity, as its AndroidInjector type argument fixes.
   */
  @Subcomponent(modules = AuthActivityModule.class)
  public interface AuthActivitySubcomponent extends AndroidInjector<AuthActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AuthActivity> {}
  }
}

/*
 * Registers how OtcFragment gets its dependencies. The subcomponent factory is bound into the map
 * of AndroidInjector factories under the OtcFragment class key, and the subcomponent itself pulls
 * in OtcFragmentModule.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth;

import com.evbelia.mobiledroid.mvvm.ui.auth.otc.OtcFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.otc.OtcFragmentModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = 	AuthActivityModule_OtcFragment.OtcFragmentSubcomponent.class
)
public abstract class AuthActivityModule_OtcFragment {
  /**
   * The private constructor keeps this abstract module from being instantiated; Dagger reads only
   * its annotations.
   */
  private AuthActivityModule_OtcFragment() {}

  @Binds
  @IntoMap
  @ClassKey(OtcFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OtcFragmentSubcomponent.Factory builder);

  @Subcomponent(
      modules = 	OtcFragmentModule.class
  )
  public interface OtcFragmentSubcomponent extends AndroidInjector<OtcFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<OtcFragment> {}
  }
}

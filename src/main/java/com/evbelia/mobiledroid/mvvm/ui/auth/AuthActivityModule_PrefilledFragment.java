/*
 * Declares the injection subcomponent for PrefilledFragment, which uses PrefilledModule, and binds
 * its factory into the AndroidInjector factory map under the PrefilledFragment class.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth;

import com.evbelia.mobiledroid.mvvm.ui.auth.prefilled.PrefilledFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.prefilled.PrefilledModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = 	AuthActivityModule_PrefilledFragment.PrefilledFragmentSubcomponent.class
)
public abstract class AuthActivityModule_PrefilledFragment {
  private AuthActivityModule_PrefilledFragment() {}

  @Binds
  @IntoMap
  @ClassKey(PrefilledFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PrefilledFragmentSubcomponent.Factory builder);

  /**
   * Each PrefilledFragment being injected gets its own subcomponent, created through the nested
   * Factory, which receives that fragment instance.
   */
  @Subcomponent(
      modules = 	PrefilledModule.class
  )
  public interface PrefilledFragmentSubcomponent extends AndroidInjector<PrefilledFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PrefilledFragment> {}
  }
}

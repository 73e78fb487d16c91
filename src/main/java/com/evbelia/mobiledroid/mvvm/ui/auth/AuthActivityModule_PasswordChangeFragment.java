/*
 * Wires PasswordChangeFragment into dagger-android injection. It declares the fragment's
 * subcomponent, built from PasswordChangeFragmentModule, and places that subcomponent's factory in
 * the AndroidInjector factory map keyed by the PasswordChangeFragment class.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth;

import com.evbelia.mobiledroid.mvvm.ui.auth.pass_change.PasswordChangeFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.pass_change.PasswordChangeFragmentModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = 	AuthActivityModule_PasswordChangeFragment.PasswordChangeFragmentSubcomponent.class
)
public abstract class AuthActivityModule_PasswordChangeFragment {
  private AuthActivityModule_PasswordChangeFragment() {}

  /**
   * At injection time the fragment's class is looked up in this map, so the key must match the
   * fragment type exactly or no injector factory is found for it.
   */
  @Binds
  @IntoMap
  @ClassKey(PasswordChangeFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PasswordChangeFragmentSubcomponent.Factory builder);

  @Subcomponent(
      modules = 	PasswordChangeFragmentModule.class
  )
  public interface PasswordChangeFragmentSubcomponent extends AndroidInjector<PasswordChangeFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PasswordChangeFragment> {}
  }
}

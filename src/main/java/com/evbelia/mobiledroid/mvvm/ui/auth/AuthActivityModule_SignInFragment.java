/*
 * Binds SignInFragment into dagger-android injection. It declares a subcomponent that uses
 * SignInFragmentModule and places that subcomponent's factory in the AndroidInjector factory map
 * keyed by SignInFragment.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth;

import com.evbelia.mobiledroid.mvvm.ui.auth.sign_in.SignInFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.sign_in.SignInFragmentModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = 	AuthActivityModule_SignInFragment.SignInFragmentSubcomponent.class
)
public abstract class AuthActivityModule_SignInFragment {
  private AuthActivityModule_SignInFragment() {}

  /**
   * Binds maps the subcomponent factory to the wildcard map value type without needing a
   * hand-written implementation.
   */
  @Binds
  @IntoMap
  @ClassKey(SignInFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SignInFragmentSubcomponent.Factory builder);

  @Subcomponent(
      modules = 	SignInFragmentModule.class
  )
  public interface SignInFragmentSubcomponent extends AndroidInjector<SignInFragment> {
    /**
     * Receives the SignInFragment being injected and builds the subcomponent that injects it.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SignInFragment> {}
  }
}

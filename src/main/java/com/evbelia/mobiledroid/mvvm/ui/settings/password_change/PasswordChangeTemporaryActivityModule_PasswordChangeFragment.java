/*
 * Makes PasswordChangeFragment from the auth package injectable under the password change
 * activity. A subcomponent built on PasswordChangeFragmentModule is declared, and its factory is
 * contributed to the class-keyed injector map, where it is found by the fragment's class at
 * injection time.
 */
package com.evbelia.mobiledroid.mvvm.ui.settings.password_change;

import com.evbelia.mobiledroid.mvvm.ui.auth.pass_change.PasswordChangeFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.pass_change.PasswordChangeFragmentModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = PasswordChangeTemporaryActivityModule_PasswordChangeFragment.PasswordChangeFragmentSubcomponent.class
)
public abstract class PasswordChangeTemporaryActivityModule_PasswordChangeFragment {
  /**
   * The private constructor keeps the class from being instantiated; its only role is to carry the
   * declarations below.
   */
  private PasswordChangeTemporaryActivityModule_PasswordChangeFragment() {
  }

  /**
   * The map key is PasswordChangeFragment.class. A second binding under that key in the same graph
   * would fail as a duplicate.
   */
  @Binds
  @IntoMap
  @ClassKey(PasswordChangeFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PasswordChangeFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = {
      PasswordChangeFragmentModule.class
  })
  public interface PasswordChangeFragmentSubcomponent extends AndroidInjector<PasswordChangeFragment> {
    // The factory takes the fragment being injected and builds its per-instance injector.
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PasswordChangeFragment> {
    }
  }
}

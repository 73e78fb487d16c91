/*
 * Lets OtcFragment, a class from the auth package, be injected when hosted under the password
 * change activity. A subcomponent using OtcFragmentModule is declared, and its factory is added to
 * the injector map keyed by OtcFragment's class.
 */
package com.evbelia.mobiledroid.mvvm.ui.settings.password_change;

import com.evbelia.mobiledroid.mvvm.ui.auth.otc.OtcFragment;
import com.evbelia.mobiledroid.mvvm.ui.auth.otc.OtcFragmentModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = PasswordChangeTemporaryActivityModule_OtcFragment.OtcFragmentSubcomponent.class
)
public abstract class PasswordChangeTemporaryActivityModule_OtcFragment {
  /**
   * The private constructor means only the annotations and the abstract binding are used.
   */
  private PasswordChangeTemporaryActivityModule_OtcFragment() {
  }

  /**
   * The entry is keyed by OtcFragment.class, so only that fragment's injection picks this factory.
   */
  @Binds
  @IntoMap
  @ClassKey(OtcFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      OtcFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = {
      OtcFragmentModule.class
  })
  public interface OtcFragmentSubcomponent extends AndroidInjector<OtcFragment> {
    // create receives the OtcFragment and returns an injector for that instance.
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<OtcFragment> {
    }
  }
}

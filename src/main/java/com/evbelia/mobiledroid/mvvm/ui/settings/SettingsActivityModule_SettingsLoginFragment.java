/*
 * Wires SettingsLoginFragment into injection through a subcomponent built from
 * SettingsLoginFragmentModule. Its factory is bound into the injector-factory map under the
 * fragment's class, so the subcomponent is built when a SettingsLoginFragment is injected.
 */
package com.evbelia.mobiledroid.mvvm.ui.settings;

import com.evbelia.mobiledroid.mvvm.ui.settings.login.SettingsLoginFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.login.SettingsLoginFragmentModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = SettingsActivityModule_SettingsLoginFragment.SettingsLoginFragmentSubcomponent.class
)
public abstract class SettingsActivityModule_SettingsLoginFragment {
  /**
   * This class is never constructed; the private constructor leaves only the annotated
   * declarations in use.
   */
  private SettingsActivityModule_SettingsLoginFragment() {
  }

  /**
   * The ClassKey ties this factory to SettingsLoginFragment alone. Other fragment classes find
   * their own entries in the same map.
   */
  @Binds
  @IntoMap
  @ClassKey(SettingsLoginFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SettingsLoginFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = {
      SettingsLoginFragmentModule.class
  })
  public interface SettingsLoginFragmentSubcomponent extends AndroidInjector<SettingsLoginFragment> {
    // Given the login fragment, create returns the injector for that one fragment instance.
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SettingsLoginFragment> {
    }
  }
}

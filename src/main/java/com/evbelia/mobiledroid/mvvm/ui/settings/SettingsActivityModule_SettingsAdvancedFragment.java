/*
 * Declares how SettingsAdvancedFragment is injected. SettingsAdvancedFragmentModule feeds a
 * subcomponent, and that subcomponent's factory is placed in the class-keyed map of injector
 * factories. Dagger's Android injection looks up that map by the fragment's runtime class.
 */
package com.evbelia.mobiledroid.mvvm.ui.settings;

import com.evbelia.mobiledroid.mvvm.ui.settings.advanced.SettingsAdvancedFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.advanced.SettingsAdvancedFragmentModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = SettingsActivityModule_SettingsAdvancedFragment.SettingsAdvancedFragmentSubcomponent.class
)
public abstract class SettingsActivityModule_SettingsAdvancedFragment {
  /**
   * The private constructor keeps this class from being created; only its annotations and abstract
   * binding are used.
   */
  private SettingsActivityModule_SettingsAdvancedFragment() {
  }

  /**
   * Because the key is the fragment's class, only SettingsAdvancedFragment resolves to this
   * factory. A second entry under the same key would be rejected as a duplicate map key.
   */
  @Binds
  @IntoMap
  @ClassKey(SettingsAdvancedFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SettingsAdvancedFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = {
      SettingsAdvancedFragmentModule.class
  })
  public interface SettingsAdvancedFragmentSubcomponent extends AndroidInjector<SettingsAdvancedFragment> {
    // The factory's create takes the fragment instance and returns an injector that fills that
    // fragment's fields.
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SettingsAdvancedFragment> {
    }
  }
}

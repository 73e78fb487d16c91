/*
 * Registers injection for SettingsMainFragment. A subcomponent built from
 * SettingsMainFragmentModule has its factory contributed to the injector-factory map under
 * SettingsMainFragment's class, where it is found when that fragment asks to be injected.
 */
package com.evbelia.mobiledroid.mvvm.ui.settings;

import com.evbelia.mobiledroid.mvvm.ui.settings.main.SettingsMainFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.main.SettingsMainFragmentModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = SettingsActivityModule_SettingsMainFragment.SettingsMainFragmentSubcomponent.class
)
public abstract class SettingsActivityModule_SettingsMainFragment {
  /**
   * The private constructor blocks creation, since the class exists only to carry annotations.
   */
  private SettingsActivityModule_SettingsMainFragment() {
  }

  /**
   * Map key SettingsMainFragment.class selects this factory. The IntoMap entry is merged with the
   * other fragments' entries rather than replacing them.
   */
  @Binds
  @IntoMap
  @ClassKey(SettingsMainFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SettingsMainFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = {
      SettingsMainFragmentModule.class
  })
  public interface SettingsMainFragmentSubcomponent extends AndroidInjector<SettingsMainFragment> {
    // Each create call, given the main fragment, yields the injector scoped to that fragment.
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SettingsMainFragment> {
    }
  }
}

/*
 * Registers ExtWebLinkFragment injection in the profile activity's graph. The fragment's
 * subcomponent factory goes into the AndroidInjector.Factory map under its class key, and
 * ExtWebLinkModule is installed. The group activity module declares its own subcomponent for this
 * same fragment, so each parent graph carries its own entry.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile;

import com.evbelia.mobiledroid.mvvm.ui.profile.extweb.ExtWebLinkFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.extweb.ExtWebLinkModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ProfileActivityModule_ProfileExtWebLinkFragment.ExtWebLinkFragmentSubcomponent.class)
public abstract class ProfileActivityModule_ProfileExtWebLinkFragment {
  /**
   * A private constructor keeps this abstract module from being instantiated.
   */
  private ProfileActivityModule_ProfileExtWebLinkFragment() {}

  @Binds
  @IntoMap
  @ClassKey(ExtWebLinkFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ExtWebLinkFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = ExtWebLinkModule.class)
  public interface ExtWebLinkFragmentSubcomponent extends AndroidInjector<ExtWebLinkFragment> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<ExtWebLinkFragment> {}
  }
}

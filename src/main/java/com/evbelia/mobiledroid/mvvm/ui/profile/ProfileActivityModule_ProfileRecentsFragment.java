/*
 * Makes ProfileRecentsFragment injectable inside the profile activity's graph. The binding stores
 * the fragment's subcomponent factory in the AndroidInjector.Factory map under the fragment's
 * class key, for dagger.android to look up. The subcomponent installs ProfileRecentsFragmentModule
 * in addition to the parent bindings.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile;

import com.evbelia.mobiledroid.mvvm.ui.profile.main.recents.ProfileRecentsFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.recents.ProfileRecentsFragmentModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ProfileActivityModule_ProfileRecentsFragment.ProfileRecentsFragmentSubcomponent.class)
public abstract class ProfileActivityModule_ProfileRecentsFragment {
  /**
   * A private constructor keeps this abstract module from being instantiated, since it holds only
   * a binding declaration.
   */
  private ProfileActivityModule_ProfileRecentsFragment() {}

  @Binds
  @IntoMap
  @ClassKey(ProfileRecentsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ProfileRecentsFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = ProfileRecentsFragmentModule.class)
  public interface ProfileRecentsFragmentSubcomponent extends AndroidInjector<ProfileRecentsFragment> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<ProfileRecentsFragment> {}
  }
}

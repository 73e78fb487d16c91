/*
 * Makes ProfileOthersFragment injectable inside the profile activity's graph. The fragment's
 * subcomponent factory is placed in the AndroidInjector.Factory map, keyed by the fragment's
 * class, for dagger.android to look up. The subcomponent installs ProfileOthersFragmentModule on
 * top of the parent bindings.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile;

import com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile.ProfileOthersFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile.ProfileOthersFragmentModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ProfileActivityModule_ProfileOthersFragment.ProfileOthersFragmentSubcomponent.class)
public abstract class ProfileActivityModule_ProfileOthersFragment {
  /**
   * A private constructor blocks instantiation, because this abstract module holds only a binding
   * declaration.
   */
  private ProfileActivityModule_ProfileOthersFragment() {}

  @Binds
  @IntoMap
  @ClassKey(ProfileOthersFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ProfileOthersFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = ProfileOthersFragmentModule.class)
  public interface ProfileOthersFragmentSubcomponent extends AndroidInjector<ProfileOthersFragment> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<ProfileOthersFragment> {}
  }
}

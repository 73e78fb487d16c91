/*
 * Makes ProfileMyFragment injectable inside the profile activity's graph. The fragment's
 * subcomponent factory is bound into the AndroidInjector.Factory map under the fragment's class
 * key. The subcomponent installs ProfileMyFragmentModule, which adds the fragment-specific
 * bindings on top of the parent graph.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile;

import com.evbelia.mobiledroid.mvvm.ui.profile.main.myprofile.ProfileMyFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.main.myprofile.ProfileMyFragmentModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ProfileActivityModule_ProfileMyFragment.ProfileMyFragmentSubcomponent.class)
public abstract class ProfileActivityModule_ProfileMyFragment {
  /**
   * The module cannot be instantiated, because it only declares an abstract binding.
   */
  private ProfileActivityModule_ProfileMyFragment() {}

  @Binds
  @IntoMap
  @ClassKey(ProfileMyFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ProfileMyFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = ProfileMyFragmentModule.class)
  public interface ProfileMyFragmentSubcomponent extends AndroidInjector<ProfileMyFragment> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<ProfileMyFragment> {}
  }
}

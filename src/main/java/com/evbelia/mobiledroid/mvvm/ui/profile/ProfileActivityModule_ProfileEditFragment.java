/*
 * Tells the profile activity's injection graph how to inject ProfileEditFragment. The binding puts
 * the subcomponent's factory into the AndroidInjector.Factory map under the fragment's class key.
 * The subcomponent adds ProfileEditFragmentModule's bindings to those of the parent graph.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile;

import com.evbelia.mobiledroid.mvvm.ui.profile.edit.ProfileEditFragment;
import com.evbelia.mobiledroid.mvvm.ui.profile.edit.ProfileEditFragmentModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ProfileActivityModule_ProfileEditFragment.ProfileEditFragmentSubcomponent.class)
public abstract class ProfileActivityModule_ProfileEditFragment {
  /**
   * The module is never instantiated, because its only member is an abstract binding.
   */
  private ProfileActivityModule_ProfileEditFragment() {}

  @Binds
  @IntoMap
  @ClassKey(ProfileEditFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ProfileEditFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = ProfileEditFragmentModule.class)
  public interface ProfileEditFragmentSubcomponent extends AndroidInjector<ProfileEditFragment> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<ProfileEditFragment> {}
  }
}

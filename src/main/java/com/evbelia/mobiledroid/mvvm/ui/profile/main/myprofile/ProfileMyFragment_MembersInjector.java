/*
 * Fills the injectable fields of a ProfileMyFragment in a fixed order: first the Android injector
 * through the DaggerFragment injector, then the view model factory through the
 * BaseLifecycleFragment injector, then this class's own userSettings field. Each injectMembers
 * call pulls a value from every provider. injectUserSettings is static and sets that one field
 * without going through the providers.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.myprofile;

import androidx.lifecycle.ViewModelProvider;

import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleFragment_MembersInjector;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class ProfileMyFragment_MembersInjector implements MembersInjector<ProfileMyFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<UserSettings> userSettingsProvider;

  public ProfileMyFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<UserSettings> userSettingsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.factoryProvider = factoryProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  public static MembersInjector<ProfileMyFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<UserSettings> userSettingsProvider) {
    return new ProfileMyFragment_MembersInjector(androidInjectorProvider, factoryProvider, userSettingsProvider);
  }

  @Override
  public void injectMembers(ProfileMyFragment instance) {
    // Parent-level fields are injected first and userSettings last, and this order holds on every
    // call.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseLifecycleFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    injectUserSettings(instance, userSettingsProvider.get());
  }

  public static void injectUserSettings(ProfileMyFragment instance, UserSettings userSettings) {
    // Assigns the field directly, so userSettings must stay non-private and visible within this
    // package.
    instance.userSettings = userSettings;
  }
}

/*
 * Fills the injected fields of a sign-in fragment from three providers. injectMembers first sets
 * the Android injector, then the ViewModel factory through the base fragment's injector, and then
 * the user settings. Each provider's get is called once for each fragment that is injected.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.sign_in;

import androidx.lifecycle.ViewModelProvider;

import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleFragment_MembersInjector;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class SignInFragment_MembersInjector implements MembersInjector<SignInFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
  private final Provider<ViewModelProvider.Factory> factoryProvider;
  private final Provider<UserSettings> userSettingsProvider;

  public SignInFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ViewModelProvider.Factory> factoryProvider, Provider<UserSettings> userSettingsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.factoryProvider = factoryProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  public static MembersInjector<SignInFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<UserSettings> userSettingsProvider) {
    return new SignInFragment_MembersInjector(androidInjectorProvider, factoryProvider, userSettingsProvider);
  }

  @Override
  public void injectMembers(SignInFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseLifecycleFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    injectUserSettings(instance, userSettingsProvider.get());
  }

  /**
   * Writes the field directly, so userSettings on the fragment must stay visible within this
   * package for this to compile.
   */
  public static void injectUserSettings(SignInFragment instance, UserSettings userSettings) {
    instance.userSettings = userSettings;
  }
}

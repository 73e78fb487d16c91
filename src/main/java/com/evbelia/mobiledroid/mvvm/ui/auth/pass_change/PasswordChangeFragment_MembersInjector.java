/*
 * Fills the injectable fields of a PasswordChangeFragment that already exists. injectMembers takes
 * a value from each of three providers and hands the first two to the inherited injectors of
 * DaggerFragment and BaseLifecycleFragment, then sets the fragment's own userSettings field. It
 * must run on the fragment before any code reads those fields.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.pass_change;

import androidx.lifecycle.ViewModelProvider;

import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleFragment_MembersInjector;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class PasswordChangeFragment_MembersInjector implements MembersInjector<PasswordChangeFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<UserSettings> userSettingsProvider;

  public PasswordChangeFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<UserSettings> userSettingsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.factoryProvider = factoryProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  /**
   * Returns the interface type, so callers depend only on MembersInjector and not on this class.
   */
  public static MembersInjector<PasswordChangeFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<UserSettings> userSettingsProvider) {
    return new PasswordChangeFragment_MembersInjector(androidInjectorProvider, factoryProvider, userSettingsProvider);
  }

  @Override
  public void injectMembers(PasswordChangeFragment instance) {
    // Inherited fields are set first, from the outermost base class inward, and the fragment's own
    // field is set last.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseLifecycleFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    injectUserSettings(instance, userSettingsProvider.get());
  }

  /**
   * Static so other injectors can set the field without an instance of this class; it writes the
   * field directly with no null check.
   */
  public static void injectUserSettings(PasswordChangeFragment instance, UserSettings userSettings) {
    instance.userSettings = userSettings;
  }
}

/*
 * Fills the injected members of a ChatFragment. The Android injector goes through the
 * DaggerFragment injector, the ViewModelProvider factory through the BaseLifecycleFragment
 * injector, and then userSettings is assigned directly. Each provider is read once per
 * injectMembers call, so a provider that returns new objects gives every fragment its own
 * instance.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment;

import androidx.lifecycle.ViewModelProvider;

import com.evbelia.mobiledroid.mvvm.base.BaseLifecycleFragment_MembersInjector;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<UserSettings> userSettingsProvider;

  public ChatFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<UserSettings> userSettingsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.factoryProvider = factoryProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  public static MembersInjector<ChatFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<UserSettings> userSettingsProvider) {
    return new ChatFragment_MembersInjector(androidInjectorProvider, factoryProvider, userSettingsProvider);
  }

  @Override
  public void injectMembers(ChatFragment instance) {
    // Base-class members are set first, and the fragment's own userSettings field is set last.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseLifecycleFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
    injectUserSettings(instance, userSettingsProvider.get());
  }

  // Assigns the field directly, so ChatFragment.userSettings must remain non-private and reachable
  // from this package. Being static, it can also be called with a ready UserSettings without any
  // provider.
  public static void injectUserSettings(ChatFragment instance, UserSettings userSettings) {
    instance.userSettings = userSettings;
  }
}

/*
 * Builds a ContactMXNetworkModuleImpl from a ContactApi and the UserSettings, both drawn from
 * providers and passed to HttpModule.Companion.provideContactMXNetworkModule. Nothing is cached:
 * each get() reads both providers and calls the module again, and if the module returns null, an
 * exception is thrown instead of the value reaching the caller.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.network.api.ContactApi;
import com.evbelia.mobiledroid.mvvm.network.modules.ContactMXNetworkModuleImpl;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HttpModule_Companion_ProvideContactMXNetworkModuleFactory implements Factory<ContactMXNetworkModuleImpl> {
  private final Provider<ContactApi> apiProvider;

  private final Provider<UserSettings> userSettingsProvider;

  public HttpModule_Companion_ProvideContactMXNetworkModuleFactory(Provider<ContactApi> apiProvider,
      Provider<UserSettings> userSettingsProvider) {
    this.apiProvider = apiProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public ContactMXNetworkModuleImpl get() {
    // apiProvider is read before userSettingsProvider, matching the module method's parameter
    // order.
    return provideContactMXNetworkModule(apiProvider.get(), userSettingsProvider.get());
  }

  public static HttpModule_Companion_ProvideContactMXNetworkModuleFactory create(
      Provider<ContactApi> apiProvider, Provider<UserSettings> userSettingsProvider) {
    return new HttpModule_Companion_ProvideContactMXNetworkModuleFactory(apiProvider, userSettingsProvider);
  }

  /**
   * Static form for callers that already hold both dependencies; it applies the same null check as
   * get().
   */
  public static ContactMXNetworkModuleImpl provideContactMXNetworkModule(ContactApi api,
      UserSettings userSettings) {
    return Preconditions.checkNotNullFromProvides(HttpModule.Companion.provideContactMXNetworkModule(api, userSettings));
  }
}

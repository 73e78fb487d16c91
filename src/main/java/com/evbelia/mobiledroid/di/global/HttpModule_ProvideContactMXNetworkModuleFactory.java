/*
 * Creates a ContactMXNetworkModuleImpl from a ContactApi and the app's UserSettings, both resolved
 * through providers whenever get() is called. HttpModule.provideContactMXNetworkModule builds the
 * object. This factory fetches the ContactApi first, then the settings, and passes them on. The
 * static method lets both values be supplied directly.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.network.api.ContactApi;
import com.evbelia.mobiledroid.mvvm.network.modules.ContactMXNetworkModuleImpl;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HttpModule_ProvideContactMXNetworkModuleFactory implements Factory<ContactMXNetworkModuleImpl> {
  private final Provider<ContactApi> apiProvider;

  private final Provider<UserSettings> userSettingsProvider;

  public HttpModule_ProvideContactMXNetworkModuleFactory(Provider<ContactApi> apiProvider,
      Provider<UserSettings> userSettingsProvider) {
    this.apiProvider = apiProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public ContactMXNetworkModuleImpl get() {
    // Each call reads both providers and runs the module method again, so this class keeps no
    // single instance.
    return provideContactMXNetworkModule(apiProvider.get(), userSettingsProvider.get());
  }

  public static HttpModule_ProvideContactMXNetworkModuleFactory create(
      Provider<ContactApi> apiProvider, Provider<UserSettings> userSettingsProvider) {
    return new HttpModule_ProvideContactMXNetworkModuleFactory(apiProvider, userSettingsProvider);
  }

  public static ContactMXNetworkModuleImpl provideContactMXNetworkModule(ContactApi api,
      UserSettings userSettings) {
    // The null check turns a null module result into an immediate NullPointerException during
    // injection.
    return Preconditions.checkNotNullFromProvides(HttpModule.provideContactMXNetworkModule(api, userSettings));
  }
}

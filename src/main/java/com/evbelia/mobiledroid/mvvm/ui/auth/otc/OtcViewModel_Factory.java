/*
 * Builds OtcViewModel instances for Dagger from five injected providers. The constructor only
 * stores the providers. Each get call pulls one value from every provider and passes them, in
 * constructor order, to newInstance, which calls the OtcViewModel constructor directly. create is
 * a static shorthand for the constructor, and newInstance can be called on its own when the
 * dependencies are already at hand.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.otc;

import android.app.Application;

import com.evbelia.mobiledroid.data.dataprovider.remote.AccountDataProvider;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.mvvm.providers.ServiceMXProviderImpl;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OtcViewModel_Factory implements Factory<OtcViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<ServiceMXProviderImpl> serviceMXProvider;

  private final Provider<AccountDataProvider> accountDataProvider;

  private final Provider<RxBus> rxBusProvider;

  /**
   * Stores the providers without resolving them, so building this factory never triggers creation
   * of any dependency.
   */
  public OtcViewModel_Factory(Provider<Application> applicationProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<ServiceMXProviderImpl> serviceMXProvider,
      Provider<AccountDataProvider> accountDataProvider, Provider<RxBus> rxBusProvider) {
    this.applicationProvider = applicationProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.serviceMXProvider = serviceMXProvider;
    this.accountDataProvider = accountDataProvider;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public OtcViewModel get() {
    // Dependencies are resolved here, at request time, in argument order. Each provider's own
    // binding decides whether a value is shared or new, so two view models may or may not share
    // instances.
    return newInstance(applicationProvider.get(), userSettingsProvider.get(), serviceMXProvider.get(), accountDataProvider.get(), rxBusProvider.get());
  }

  public static OtcViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<ServiceMXProviderImpl> serviceMXProvider,
      Provider<AccountDataProvider> accountDataProvider, Provider<RxBus> rxBusProvider) {
    return new OtcViewModel_Factory(applicationProvider, userSettingsProvider, serviceMXProvider, accountDataProvider, rxBusProvider);
  }

  /**
   * Does no null checks of its own; each argument goes straight to the OtcViewModel constructor in
   * the order received.
   */
  public static OtcViewModel newInstance(Application application, UserSettings userSettings,
      ServiceMXProviderImpl serviceMXProvider, AccountDataProvider accountDataProvider,
      RxBus rxbus) {
    return new OtcViewModel(application, userSettings, serviceMXProvider, accountDataProvider, rxbus);
  }
}

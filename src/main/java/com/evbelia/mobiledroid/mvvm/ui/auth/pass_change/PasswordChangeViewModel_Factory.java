/*
 * Builds PasswordChangeViewModel instances for Dagger from four injected providers. The
 * constructor only keeps the providers. Each get call resolves all four and forwards them, in
 * constructor order, to newInstance, which invokes the PasswordChangeViewModel constructor. create
 * wraps the constructor for static use, and newInstance serves callers that already hold the
 * dependencies.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.pass_change;

import android.app.Application;

import com.evbelia.mobiledroid.data.dataprovider.remote.AccountDataProvider;
import com.evbelia.mobiledroid.mvvm.providers.ServiceMXProviderImpl;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordChangeViewModel_Factory implements Factory<PasswordChangeViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<ServiceMXProviderImpl> serviceMXProviderImplProvider;

  private final Provider<AccountDataProvider> accountDataProvider;

  /**
   * Keeps the providers unresolved, so no dependency is created until the first get call.
   */
  public PasswordChangeViewModel_Factory(Provider<Application> applicationProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<ServiceMXProviderImpl> serviceMXProviderImplProvider,
      Provider<AccountDataProvider> accountDataProvider) {
    this.applicationProvider = applicationProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.serviceMXProviderImplProvider = serviceMXProviderImplProvider;
    this.accountDataProvider = accountDataProvider;
  }

  @Override
  public PasswordChangeViewModel get() {
    // Each call asks every provider for a value at that moment. Whether view models share a
    // dependency depends on that dependency's binding, not on this factory.
    return newInstance(applicationProvider.get(), userSettingsProvider.get(), serviceMXProviderImplProvider.get(), accountDataProvider.get());
  }

  public static PasswordChangeViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<ServiceMXProviderImpl> serviceMXProviderImplProvider,
      Provider<AccountDataProvider> accountDataProvider) {
    return new PasswordChangeViewModel_Factory(applicationProvider, userSettingsProvider, serviceMXProviderImplProvider, accountDataProvider);
  }

  /**
   * The parameter named serviceMXProvider is a resolved ServiceMXProviderImpl, not a Provider.
   * Arguments pass through unchecked and in the same order.
   */
  public static PasswordChangeViewModel newInstance(Application application,
      UserSettings userSettings, ServiceMXProviderImpl serviceMXProvider,
      AccountDataProvider accountDataProvider) {
    return new PasswordChangeViewModel(application, userSettings, serviceMXProvider, accountDataProvider);
  }
}

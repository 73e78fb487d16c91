/*
 * Creates sign-in ViewModels from four providers: application, account data, service provider and
 * user settings. get reads one value from each provider and passes them to newInstance, which
 * calls the constructor in that fixed order. create only wraps the providers, and newInstance lets
 * a caller that already holds the four values skip the providers.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth.sign_in;

import android.app.Application;

import com.evbelia.mobiledroid.data.dataprovider.remote.AccountDataProvider;
import com.evbelia.mobiledroid.mvvm.providers.ServiceMXProviderImpl;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignInViewModel_Factory implements Factory<SignInViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<AccountDataProvider> accountDataProvider;

  private final Provider<ServiceMXProviderImpl> serviceMXProviderImplProvider;

  private final Provider<UserSettings> userSettingsProvider;

  public SignInViewModel_Factory(Provider<Application> applicationProvider,
      Provider<AccountDataProvider> accountDataProvider,
      Provider<ServiceMXProviderImpl> serviceMXProviderImplProvider,
      Provider<UserSettings> userSettingsProvider) {
    this.applicationProvider = applicationProvider;
    this.accountDataProvider = accountDataProvider;
    this.serviceMXProviderImplProvider = serviceMXProviderImplProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public SignInViewModel get() {
    // Each call builds a new SignInViewModel; the provider calls run left to right, in the same
    // order as the constructor parameters.
    return newInstance(applicationProvider.get(), accountDataProvider.get(), serviceMXProviderImplProvider.get(), userSettingsProvider.get());
  }

  public static SignInViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<AccountDataProvider> accountDataProvider,
      Provider<ServiceMXProviderImpl> serviceMXProviderImplProvider,
      Provider<UserSettings> userSettingsProvider) {
    return new SignInViewModel_Factory(applicationProvider, accountDataProvider, serviceMXProviderImplProvider, userSettingsProvider);
  }

  /**
   * Argument order must match the SignInViewModel constructor.
   */
  public static SignInViewModel newInstance(Application application,
      AccountDataProvider accountDataProvider, ServiceMXProviderImpl serviceMXProviderImpl,
      UserSettings userSettings) {
    return new SignInViewModel(application, accountDataProvider, serviceMXProviderImpl, userSettings);
  }
}

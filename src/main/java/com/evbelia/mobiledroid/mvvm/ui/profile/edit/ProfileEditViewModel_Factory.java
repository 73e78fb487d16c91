/*
 * Builds ProfileEditViewModel instances for Dagger from three providers. get pulls a value from
 * each provider at call time and passes them to newInstance in constructor order. create is a
 * static entry point that only wraps the providers, and newInstance constructs the view model
 * directly from objects that are already resolved.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.edit;

import android.app.Application;

import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.remote.AccountDataProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileEditViewModel_Factory implements Factory<ProfileEditViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<ControllerObservable> controllerObservableProvider;

  private final Provider<AccountDataProvider> accountDataProvider;

  public ProfileEditViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ControllerObservable> controllerObservableProvider,
      Provider<AccountDataProvider> accountDataProvider) {
    this.applicationProvider = applicationProvider;
    this.controllerObservableProvider = controllerObservableProvider;
    this.accountDataProvider = accountDataProvider;
  }

  @Override
  public ProfileEditViewModel get() {
    // Providers are asked on every call rather than cached, so repeated get calls share a
    // dependency only if that provider returns the same instance.
    return newInstance(applicationProvider.get(), controllerObservableProvider.get(), accountDataProvider.get());
  }

  public static ProfileEditViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<ControllerObservable> controllerObservableProvider,
      Provider<AccountDataProvider> accountDataProvider) {
    return new ProfileEditViewModel_Factory(applicationProvider, controllerObservableProvider, accountDataProvider);
  }

  public static ProfileEditViewModel newInstance(Application application,
      ControllerObservable controllerObservable, AccountDataProvider accountDataProvider) {
    return new ProfileEditViewModel(application, controllerObservable, accountDataProvider);
  }
}

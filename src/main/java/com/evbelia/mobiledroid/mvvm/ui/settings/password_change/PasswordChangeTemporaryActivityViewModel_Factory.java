/*
 * Builds PasswordChangeTemporaryActivityViewModel from the Application. The Application is
 * obtained through a provider each time get runs, so building this factory does not require the
 * Application.
 */
package com.evbelia.mobiledroid.mvvm.ui.settings.password_change;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordChangeTemporaryActivityViewModel_Factory implements Factory<PasswordChangeTemporaryActivityViewModel> {
  private final Provider<Application> applicationProvider;

  public PasswordChangeTemporaryActivityViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PasswordChangeTemporaryActivityViewModel get() {
    // Each call constructs a new view model, so nothing is shared between calls.
    return newInstance(applicationProvider.get());
  }

  public static PasswordChangeTemporaryActivityViewModel_Factory create(
      Provider<Application> applicationProvider) {
    return new PasswordChangeTemporaryActivityViewModel_Factory(applicationProvider);
  }

  /**
   * Kept static so that a caller that already has the Application can build the view model
   * directly, without a provider.
   */
  public static PasswordChangeTemporaryActivityViewModel newInstance(Application application) {
    return new PasswordChangeTemporaryActivityViewModel(application);
  }
}

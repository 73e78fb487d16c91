/*
 * Dagger factory for AuthViewModel. get asks the Application provider each time and builds a new
 * view model with it, while newInstance builds one directly from a given Application.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<Application> applicationProvider;

  public AuthViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AuthViewModel get() {
    return newInstance(applicationProvider.get());
  }

  /**
   * Only wraps the provider; nothing is created until get is called.
   */
  public static AuthViewModel_Factory create(Provider<Application> applicationProvider) {
    return new AuthViewModel_Factory(applicationProvider);
  }

  public static AuthViewModel newInstance(Application application) {
    return new AuthViewModel(application);
  }
}

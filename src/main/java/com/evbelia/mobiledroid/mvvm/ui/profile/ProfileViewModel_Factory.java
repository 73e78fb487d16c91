/*
 * Creates a new ProfileViewModel on each get call from the Application provided by the injected
 * provider. create wraps the provider, and newInstance performs the constructor call for callers
 * that already have an Application.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<Application> applicationProvider;

  public ProfileViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ProfileViewModel get() {
    return newInstance(applicationProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<Application> applicationProvider) {
    return new ProfileViewModel_Factory(applicationProvider);
  }

  public static ProfileViewModel newInstance(Application application) {
    return new ProfileViewModel(application);
  }
}

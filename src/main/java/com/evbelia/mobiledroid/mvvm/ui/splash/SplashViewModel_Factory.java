/*
 * Builds SplashViewModel instances from an Application and a UserSettings. get() draws both from
 * their providers on every call and returns a new view model each time, while newInstance builds
 * one from values the caller already holds.
 */
package com.evbelia.mobiledroid.mvvm.ui.splash;

import android.app.Application;

import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<UserSettings> userSettingsProvider;

  public SplashViewModel_Factory(Provider<Application> applicationProvider,
      Provider<UserSettings> userSettingsProvider) {
    this.applicationProvider = applicationProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public SplashViewModel get() {
    return newInstance(applicationProvider.get(), userSettingsProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<UserSettings> userSettingsProvider) {
    return new SplashViewModel_Factory(applicationProvider, userSettingsProvider);
  }

  public static SplashViewModel newInstance(Application application, UserSettings userSettings) {
    return new SplashViewModel(application, userSettings);
  }
}

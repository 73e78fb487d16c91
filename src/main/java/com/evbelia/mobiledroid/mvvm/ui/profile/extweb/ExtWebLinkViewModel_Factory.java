/*
 * Supplies ExtWebLinkViewModel instances to Dagger. On each get call it resolves the application,
 * an ExtWebModule and UserSettings from providers and passes them to the constructor through
 * newInstance in that order. create only stores the providers, and nothing is built until get
 * runs.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.extweb;

import android.app.Application;

import com.evbelia.mobiledroid.mvvm.network.modules.ExtWebModule;
import com.evbelia.mobiledroid.utils.UserSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExtWebLinkViewModel_Factory implements Factory<ExtWebLinkViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<ExtWebModule> networkModuleProvider;

  private final Provider<UserSettings> userSettingsProvider;

  public ExtWebLinkViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ExtWebModule> networkModuleProvider, Provider<UserSettings> userSettingsProvider) {
    this.applicationProvider = applicationProvider;
    this.networkModuleProvider = networkModuleProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public ExtWebLinkViewModel get() {
    // Each call asks every provider anew, so two view models share a dependency only if that
    // provider returns the same instance.
    return newInstance(applicationProvider.get(), networkModuleProvider.get(), userSettingsProvider.get());
  }

  public static ExtWebLinkViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<ExtWebModule> networkModuleProvider, Provider<UserSettings> userSettingsProvider) {
    return new ExtWebLinkViewModel_Factory(applicationProvider, networkModuleProvider, userSettingsProvider);
  }

  public static ExtWebLinkViewModel newInstance(Application application,
      ExtWebModule networkModule, UserSettings userSettings) {
    return new ExtWebLinkViewModel(application, networkModule, userSettings);
  }
}

/*
 * Supplies the Activity binding for a LoginSettingsActivity by handing the provider's instance
 * straight to LoginSettingsActivityModule.provideActivity. A fresh provider lookup happens on each
 * get call. A null result makes Preconditions.checkNotNullFromProvides throw a
 * NullPointerException. create only wraps the constructor.
 */
package com.evbelia.mobiledroid.view.activities.settings.loginsettings;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginSettingsActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<LoginSettingsActivity> activityProvider;

  public LoginSettingsActivityModule_ProvideActivityFactory(
      Provider<LoginSettingsActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static LoginSettingsActivityModule_ProvideActivityFactory create(
      Provider<LoginSettingsActivity> activityProvider) {
    return new LoginSettingsActivityModule_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(LoginSettingsActivity activity) {
    return Preconditions.checkNotNullFromProvides(LoginSettingsActivityModule.provideActivity(activity));
  }
}

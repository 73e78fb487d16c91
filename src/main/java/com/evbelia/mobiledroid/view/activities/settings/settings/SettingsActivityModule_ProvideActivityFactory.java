/*
 * Supplies the SettingsActivity as a plain Activity for dependency injection by calling the
 * module's static provideActivity directly. Each get() reads the activity from the provider on
 * that call. A null result from the module fails with a NullPointerException from Dagger's
 * Preconditions.
 */
package com.evbelia.mobiledroid.view.activities.settings.settings;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<SettingsActivity> activityProvider;

  public SettingsActivityModule_ProvideActivityFactory(Provider<SettingsActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static SettingsActivityModule_ProvideActivityFactory create(
      Provider<SettingsActivity> activityProvider) {
    return new SettingsActivityModule_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(SettingsActivity activity) {
    return Preconditions.checkNotNullFromProvides(SettingsActivityModule.provideActivity(activity));
  }
}

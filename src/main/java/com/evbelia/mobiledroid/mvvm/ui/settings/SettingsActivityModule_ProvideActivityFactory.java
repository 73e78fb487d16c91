/*
 * Exposes SettingsActivity as an Activity by calling the static provideActivity declared on
 * SettingsActivityModule itself, not on its Companion. The activity is fetched from the stored
 * provider each time get runs.
 */
package com.evbelia.mobiledroid.mvvm.ui.settings;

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
    // This looks the activity up again on each call rather than caching it, so repeated calls
    // follow whatever the provider returns.
    return provideActivity(activityProvider.get());
  }

  public static SettingsActivityModule_ProvideActivityFactory create(
      Provider<SettingsActivity> activityProvider) {
    return new SettingsActivityModule_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(SettingsActivity activity) {
    // A null from the module becomes an exception here, so callers of get never receive null.
    return Preconditions.checkNotNullFromProvides(SettingsActivityModule.provideActivity(activity));
  }
}

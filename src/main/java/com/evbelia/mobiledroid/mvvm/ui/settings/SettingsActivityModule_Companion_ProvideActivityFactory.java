/*
 * Hands out the settings screen as a plain Activity. It keeps a provider of SettingsActivity and
 * asks it for the activity only when get is called. The activity then goes through the module
 * companion's provideActivity, and the result is checked for null before it is returned.
 */
package com.evbelia.mobiledroid.mvvm.ui.settings;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<SettingsActivity> activityProvider;

  public SettingsActivityModule_Companion_ProvideActivityFactory(Provider<SettingsActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    // The provider is read on every call, not in the constructor, so nothing about the activity is
    // fixed when this factory is built.
    return provideActivity(activityProvider.get());
  }

  public static SettingsActivityModule_Companion_ProvideActivityFactory create(
      Provider<SettingsActivity> activityProvider) {
    return new SettingsActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(SettingsActivity activity) {
    // If the companion method returns null, this throws at once instead of passing null on to code
    // that expects an Activity.
    return Preconditions.checkNotNullFromProvides(SettingsActivityModule.Companion.provideActivity(activity));
  }
}

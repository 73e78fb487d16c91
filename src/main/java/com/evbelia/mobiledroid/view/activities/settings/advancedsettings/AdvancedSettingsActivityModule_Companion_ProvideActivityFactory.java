/*
 * Supplies the Activity binding for AdvancedSettingsActivity. It takes the activity from a
 * provider and passes it to the module's Companion.provideActivity, and checkNotNullFromProvides
 * rejects a null result.
 */
package com.evbelia.mobiledroid.view.activities.settings.advancedsettings;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdvancedSettingsActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  /**
   * Queried on every get call, so each call provides whatever activity the provider returns at
   * that moment.
   */
  private final Provider<AdvancedSettingsActivity> activityProvider;

  public AdvancedSettingsActivityModule_Companion_ProvideActivityFactory(
      Provider<AdvancedSettingsActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  /**
   * Static entry point that wraps the given provider in a new factory.
   */
  public static AdvancedSettingsActivityModule_Companion_ProvideActivityFactory create(
      Provider<AdvancedSettingsActivity> activityProvider) {
    return new AdvancedSettingsActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  /**
   * Usable without a factory instance; the null check applies here as well.
   */
  public static Activity provideActivity(AdvancedSettingsActivity activity) {
    return Preconditions.checkNotNullFromProvides(AdvancedSettingsActivityModule.Companion.provideActivity(activity));
  }
}

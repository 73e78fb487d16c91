/*
 * Supplies the RemoteSettingsActivity as a plain Activity for dependency injection, like the
 * Companion-based factory but calling the module's static provideActivity directly. Each get()
 * reads the activity from the provider on that call. A null result from the module fails with a
 * NullPointerException from Dagger's Preconditions.
 */
package com.evbelia.mobiledroid.view.activities.settings.remotesettings;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RemoteSettingsActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<RemoteSettingsActivity> activityProvider;

  public RemoteSettingsActivityModule_ProvideActivityFactory(
      Provider<RemoteSettingsActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static RemoteSettingsActivityModule_ProvideActivityFactory create(
      Provider<RemoteSettingsActivity> activityProvider) {
    return new RemoteSettingsActivityModule_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(RemoteSettingsActivity activity) {
    return Preconditions.checkNotNullFromProvides(RemoteSettingsActivityModule.provideActivity(activity));
  }
}

/*
 * Provides PasswordChangeTemporaryActivity wherever an Activity is injected. The activity comes
 * from the stored provider when get is called and is handed to the module companion's
 * provideActivity. That result is checked for null before it is returned.
 */
package com.evbelia.mobiledroid.mvvm.ui.settings.password_change;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PasswordChangeTemporaryActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<PasswordChangeTemporaryActivity> activityProvider;

  public PasswordChangeTemporaryActivityModule_Companion_ProvideActivityFactory(
      Provider<PasswordChangeTemporaryActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    // The provider is consulted on every call, so no activity reference is held between calls.
    return provideActivity(activityProvider.get());
  }

  public static PasswordChangeTemporaryActivityModule_Companion_ProvideActivityFactory create(
      Provider<PasswordChangeTemporaryActivity> activityProvider) {
    return new PasswordChangeTemporaryActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(PasswordChangeTemporaryActivity activity) {
    // A null from the companion method throws here, which keeps null from reaching any code that
    // depends on an Activity.
    return Preconditions.checkNotNullFromProvides(PasswordChangeTemporaryActivityModule.Companion.provideActivity(activity));
  }
}

/*
 * Exposes PasswordChangeTemporaryActivity as an Activity through the static provideActivity on
 * PasswordChangeTemporaryActivityModule, not through its Companion. The activity is read from the
 * provider each time get runs.
 */
package com.evbelia.mobiledroid.mvvm.ui.settings.password_change;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PasswordChangeTemporaryActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<PasswordChangeTemporaryActivity> activityProvider;

  public PasswordChangeTemporaryActivityModule_ProvideActivityFactory(
      Provider<PasswordChangeTemporaryActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    // The activity is not cached, so each call reflects what the provider currently returns.
    return provideActivity(activityProvider.get());
  }

  public static PasswordChangeTemporaryActivityModule_ProvideActivityFactory create(
      Provider<PasswordChangeTemporaryActivity> activityProvider) {
    return new PasswordChangeTemporaryActivityModule_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(PasswordChangeTemporaryActivity activity) {
    // The module's return value is checked here, and a null one raises an exception instead of
    // being returned.
    return Preconditions.checkNotNullFromProvides(PasswordChangeTemporaryActivityModule.provideActivity(activity));
  }
}

/*
 * Exposes an AuthActivity as a plain Activity binding by passing the injected activity to the
 * companion object's provideActivity and returning its result.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<AuthActivity> activityProvider;

  public AuthActivityModule_Companion_ProvideActivityFactory(
      Provider<AuthActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static AuthActivityModule_Companion_ProvideActivityFactory create(
      Provider<AuthActivity> activityProvider) {
    return new AuthActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if the companion method returns null,
   * so anything that consumes the Activity binding never receives null.
   */
  public static Activity provideActivity(AuthActivity activity) {
    return Preconditions.checkNotNullFromProvides(AuthActivityModule.Companion.provideActivity(activity));
  }
}

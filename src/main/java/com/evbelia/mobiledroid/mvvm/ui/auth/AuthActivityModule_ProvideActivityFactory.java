/*
 * Provides an AuthActivity as an Activity by forwarding the injected instance to the static
 * AuthActivityModule.provideActivity.
 */
package com.evbelia.mobiledroid.mvvm.ui.auth;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<AuthActivity> activityProvider;

  public AuthActivityModule_ProvideActivityFactory(Provider<AuthActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static AuthActivityModule_ProvideActivityFactory create(
      Provider<AuthActivity> activityProvider) {
    return new AuthActivityModule_ProvideActivityFactory(activityProvider);
  }

  /**
   * Being static, this lets callers that hold an AuthActivity get the binding directly. A null
   * return from the module method is turned into a NullPointerException by
   * checkNotNullFromProvides.
   */
  public static Activity provideActivity(AuthActivity activity) {
    return Preconditions.checkNotNullFromProvides(AuthActivityModule.provideActivity(activity));
  }
}

/*
 * Supplies the Activity for the login screen's injection graph. get takes a LoginActivity from the
 * wrapped provider and passes it through LoginActivityModule.Companion.provideActivity. create
 * builds the factory, and the static provideActivity can be called without a provider.
 */
package com.evbelia.mobiledroid.view.activities.login;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<LoginActivity> activityProvider;

  public LoginActivityModule_Companion_ProvideActivityFactory(
      Provider<LoginActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static LoginActivityModule_Companion_ProvideActivityFactory create(
      Provider<LoginActivity> activityProvider) {
    return new LoginActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(LoginActivity activity) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so get
    // never yields null.
    return Preconditions.checkNotNullFromProvides(LoginActivityModule.Companion.provideActivity(activity));
  }
}

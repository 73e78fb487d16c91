/*
 * A dependency-injection factory that supplies the main screen as an Activity through the module's
 * static provideActivity, reading the provider on every get.
 */
package com.evbelia.mobiledroid.view.activities.main;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<MainActivity> activityProvider;

  public MainActivityModule_ProvideActivityFactory(Provider<MainActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    // Each call asks the provider again and does no caching.
    return provideActivity(activityProvider.get());
  }

  public static MainActivityModule_ProvideActivityFactory create(
      Provider<MainActivity> activityProvider) {
    return new MainActivityModule_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(MainActivity activity) {
    // A null result from the module method makes checkNotNullFromProvides throw.
    return Preconditions.checkNotNullFromProvides(MainActivityModule.provideActivity(activity));
  }
}

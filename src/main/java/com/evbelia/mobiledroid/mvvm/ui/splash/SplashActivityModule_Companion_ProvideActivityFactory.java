/*
 * Connects the dependency graph to the Companion provider method. Each get() pulls a
 * SplashActivity from the injected provider and hands it to the static provideActivity, which can
 * also be called directly with an instance that is already in hand.
 */
package com.evbelia.mobiledroid.mvvm.ui.splash;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the Activity binding by passing the injected SplashActivity through
 * SplashActivityModule.Companion.provideActivity.
 */
public final class SplashActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<SplashActivity> activityProvider;

  public SplashActivityModule_Companion_ProvideActivityFactory(
      Provider<SplashActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static SplashActivityModule_Companion_ProvideActivityFactory create(
      Provider<SplashActivity> activityProvider) {
    return new SplashActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(SplashActivity activity) {
    // A null result from the Companion method throws here instead of being handed out as the
    // Activity.
    return Preconditions.checkNotNullFromProvides(SplashActivityModule.Companion.provideActivity(activity));
  }
}

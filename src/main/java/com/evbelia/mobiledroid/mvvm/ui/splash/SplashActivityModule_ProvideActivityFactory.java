/*
 * Yields the Activity binding by asking the provider for a SplashActivity on each get() and
 * passing it through SplashActivityModule.provideActivity. The constructor and create only store
 * the provider, so no lookup happens until get() is called.
 */
package com.evbelia.mobiledroid.mvvm.ui.splash;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SplashActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<SplashActivity> activityProvider;

  public SplashActivityModule_ProvideActivityFactory(Provider<SplashActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static SplashActivityModule_ProvideActivityFactory create(
      Provider<SplashActivity> activityProvider) {
    return new SplashActivityModule_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(SplashActivity activity) {
    // A null from the module method throws rather than being returned.
    return Preconditions.checkNotNullFromProvides(SplashActivityModule.provideActivity(activity));
  }
}

package com.evbelia.mobiledroid.mvvm.ui.splash;

import android.app.Activity;

import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the Activity binding by passing the injected ProfileActivity through
 * SplashActivityModule.Companion.provideActivity.
 */
public final class SplashActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<ProfileActivity> activityProvider;

  public SplashActivityModule_Companion_ProvideActivityFactory(
      Provider<ProfileActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static SplashActivityModule_Companion_ProvideActivityFactory create(
      Provider<ProfileActivity> activityProvider) {
    return new SplashActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(ProfileActivity activity) {
    // Throws if the module method returns null, so dependents never receive a null Activity.
    return Preconditions.checkNotNullFromProvides(SplashActivityModule.Companion.provideActivity(activity));
  }
}

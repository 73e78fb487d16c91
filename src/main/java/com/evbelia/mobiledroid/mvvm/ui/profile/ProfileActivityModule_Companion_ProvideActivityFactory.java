/*
 * Supplies the Activity binding for the profile screen by passing the ProfileActivity from the
 * injected provider to provideActivity on the ProfileActivityModule.Companion object, so no module
 * instance is needed. Preconditions.checkNotNullFromProvides checks the returned value, so a null
 * result throws instead of entering the graph.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<ProfileActivity> activityProvider;

  public ProfileActivityModule_Companion_ProvideActivityFactory(
      Provider<ProfileActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static ProfileActivityModule_Companion_ProvideActivityFactory create(
      Provider<ProfileActivity> activityProvider) {
    return new ProfileActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(ProfileActivity activity) {
    return Preconditions.checkNotNullFromProvides(ProfileActivityModule.Companion.provideActivity(activity));
  }
}

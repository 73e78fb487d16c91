/*
 * Supplies the Activity binding by handing the injected ProfileActivity to
 * ProfileActivityModule.provideActivity, called statically on the class rather than through a
 * module instance or its Companion. Preconditions.checkNotNullFromProvides then throws if that
 * method returns null.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<ProfileActivity> activityProvider;

  public ProfileActivityModule_ProvideActivityFactory(
      Provider<ProfileActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static ProfileActivityModule_ProvideActivityFactory create(
      Provider<ProfileActivity> activityProvider) {
    return new ProfileActivityModule_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(ProfileActivity activity) {
    return Preconditions.checkNotNullFromProvides(ProfileActivityModule.provideActivity(activity));
  }
}

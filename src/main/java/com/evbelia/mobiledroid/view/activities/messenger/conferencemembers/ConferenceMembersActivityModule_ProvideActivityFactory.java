/*
 * Provides the Activity binding for the conference members screen. It passes the
 * ConferenceMembersActivity from the injected provider to the module's static provideActivity.
 */
package com.evbelia.mobiledroid.view.activities.messenger.conferencemembers;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConferenceMembersActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<ConferenceMembersActivity> activityProvider;

  public ConferenceMembersActivityModule_ProvideActivityFactory(
      Provider<ConferenceMembersActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    // Each call asks the provider for the activity again.
    return provideActivity(activityProvider.get());
  }

  public static ConferenceMembersActivityModule_ProvideActivityFactory create(
      Provider<ConferenceMembersActivity> activityProvider) {
    return new ConferenceMembersActivityModule_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(ConferenceMembersActivity activity) {
    // A null from the module method makes checkNotNullFromProvides throw at injection time.
    return Preconditions.checkNotNullFromProvides(ConferenceMembersActivityModule.provideActivity(activity));
  }
}

/*
 * Dagger factory for an Activity binding: it takes a ReassignIMGroupOwnerActivity from its
 * provider and returns the result of ReassignIMGroupOwnerActivityModule.Companion.provideActivity.
 */
package com.evbelia.mobiledroid.view.activities.messenger.reassignimgroupowner;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReassignIMGroupOwnerActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<ReassignIMGroupOwnerActivity> activityProvider;

  public ReassignIMGroupOwnerActivityModule_Companion_ProvideActivityFactory(
      Provider<ReassignIMGroupOwnerActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    // Nothing is cached; each call asks the provider again.
    return provideActivity(activityProvider.get());
  }

  public static ReassignIMGroupOwnerActivityModule_Companion_ProvideActivityFactory create(
      Provider<ReassignIMGroupOwnerActivity> activityProvider) {
    return new ReassignIMGroupOwnerActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(ReassignIMGroupOwnerActivity activity) {
    // checkNotNullFromProvides throws if the module method returns null, so callers never receive
    // a null Activity.
    return Preconditions.checkNotNullFromProvides(ReassignIMGroupOwnerActivityModule.Companion.provideActivity(activity));
  }
}

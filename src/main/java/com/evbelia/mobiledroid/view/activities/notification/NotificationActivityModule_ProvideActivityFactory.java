/*
 * Dagger factory for an Activity binding. get takes a NotificationActivity from the wrapped
 * provider and passes it to provideActivity, which delegates to
 * NotificationActivityModule.provideActivity.
 */
package com.evbelia.mobiledroid.view.activities.notification;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NotificationActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<NotificationActivity> activityProvider;

  public NotificationActivityModule_ProvideActivityFactory(
      Provider<NotificationActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static NotificationActivityModule_ProvideActivityFactory create(
      Provider<NotificationActivity> activityProvider) {
    return new NotificationActivityModule_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(NotificationActivity activity) {
    // A null result from the module method makes checkNotNullFromProvides throw instead of handing
    // null to users of the binding.
    return Preconditions.checkNotNullFromProvides(NotificationActivityModule.provideActivity(activity));
  }
}

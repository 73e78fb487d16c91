/*
 * Dagger factory for an Activity binding. get pulls a NotificationActivity from the wrapped
 * provider and hands it to provideActivity, which delegates to
 * NotificationActivityModule.Companion.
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
public final class NotificationActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<NotificationActivity> activityProvider;

  public NotificationActivityModule_Companion_ProvideActivityFactory(
      Provider<NotificationActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static NotificationActivityModule_Companion_ProvideActivityFactory create(
      Provider<NotificationActivity> activityProvider) {
    return new NotificationActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(NotificationActivity activity) {
    // checkNotNullFromProvides throws if the module method returns null, so users of this binding
    // never receive null.
    return Preconditions.checkNotNullFromProvides(NotificationActivityModule.Companion.provideActivity(activity));
  }
}

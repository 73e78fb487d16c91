/*
 * A Dagger Factory for Activity that takes the IncomingCallNotificationActivity from its provider
 * and hands it to the module's static provideActivity. get goes through the static
 * provideActivity, whose checkNotNullFromProvides wrapper rejects a null result at injection time.
 * create only wraps the constructor.
 */
package com.evbelia.mobiledroid.view.activities.calls.incomingcallnotification;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class IncomingCallNotificationActivityModule_ProvideActivityFactory implements Factory<Activity> {
  // Read again on each get, so the result follows whatever activity the provider currently
  // returns.
  private final Provider<IncomingCallNotificationActivity> activityProvider;

  public IncomingCallNotificationActivityModule_ProvideActivityFactory(
      Provider<IncomingCallNotificationActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static IncomingCallNotificationActivityModule_ProvideActivityFactory create(
      Provider<IncomingCallNotificationActivity> activityProvider) {
    return new IncomingCallNotificationActivityModule_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(IncomingCallNotificationActivity activity) {
    return Preconditions.checkNotNullFromProvides(IncomingCallNotificationActivityModule.provideActivity(activity));
  }
}

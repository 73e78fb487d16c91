/*
 * Supplies the Activity binding for an ActiveCallActivity by calling the module's static
 * provideActivity. get asks the stored provider for the activity on each call. It differs from the
 * companion variant only in which provideActivity it calls.
 */
package com.evbelia.mobiledroid.view.activities.activecall;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActiveCallActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<ActiveCallActivity> activityProvider;

  public ActiveCallActivityModule_ProvideActivityFactory(Provider<ActiveCallActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static ActiveCallActivityModule_ProvideActivityFactory create(
      Provider<ActiveCallActivity> activityProvider) {
    return new ActiveCallActivityModule_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(ActiveCallActivity activity) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, and
    // otherwise returns the result as is.
    return Preconditions.checkNotNullFromProvides(ActiveCallActivityModule.provideActivity(activity));
  }
}

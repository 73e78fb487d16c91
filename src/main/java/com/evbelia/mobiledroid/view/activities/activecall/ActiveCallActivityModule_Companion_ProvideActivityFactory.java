/*
 * Supplies the Activity binding for an ActiveCallActivity by passing it through the
 * provideActivity method on the module's Companion object. get asks the stored provider for the
 * activity each time, and a null result fails at once instead of being handed on.
 */
package com.evbelia.mobiledroid.view.activities.activecall;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActiveCallActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<ActiveCallActivity> activityProvider;

  public ActiveCallActivityModule_Companion_ProvideActivityFactory(
      Provider<ActiveCallActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static ActiveCallActivityModule_Companion_ProvideActivityFactory create(
      Provider<ActiveCallActivity> activityProvider) {
    return new ActiveCallActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(ActiveCallActivity activity) {
    // checkNotNullFromProvides throws a NullPointerException if the companion method returns null,
    // and otherwise returns its value unchanged.
    return Preconditions.checkNotNullFromProvides(ActiveCallActivityModule.Companion.provideActivity(activity));
  }
}

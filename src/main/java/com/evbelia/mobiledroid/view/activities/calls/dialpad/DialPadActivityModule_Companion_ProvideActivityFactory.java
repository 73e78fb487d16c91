/*
 * Dagger factory for the Activity binding that takes a DialPadActivity from its provider and hands
 * it to provideActivity on the module's Companion object. Every get() queries the provider again,
 * so no instance is cached here.
 */
package com.evbelia.mobiledroid.view.activities.calls.dialpad;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DialPadActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<DialPadActivity> activityProvider;

  public DialPadActivityModule_Companion_ProvideActivityFactory(
      Provider<DialPadActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  /**
   * Equivalent to the constructor; it only wraps it.
   */
  public static DialPadActivityModule_Companion_ProvideActivityFactory create(
      Provider<DialPadActivity> activityProvider) {
    return new DialPadActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(DialPadActivity activity) {
    // A null result from the module method raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(DialPadActivityModule.Companion.provideActivity(activity));
  }
}

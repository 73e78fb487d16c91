/*
 * Dagger factory that binds Activity by passing a DialPadActivity from its provider to the static
 * provideActivity on DialPadActivityModule. Each get() fetches the activity again.
 */
package com.evbelia.mobiledroid.view.activities.calls.dialpad;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DialPadActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<DialPadActivity> activityProvider;

  public DialPadActivityModule_ProvideActivityFactory(Provider<DialPadActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same provider.
   */
  public static DialPadActivityModule_ProvideActivityFactory create(
      Provider<DialPadActivity> activityProvider) {
    return new DialPadActivityModule_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(DialPadActivity activity) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(DialPadActivityModule.provideActivity(activity));
  }
}

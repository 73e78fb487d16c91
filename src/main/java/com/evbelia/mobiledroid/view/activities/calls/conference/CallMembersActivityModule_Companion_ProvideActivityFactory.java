/*
 * Dagger factory that supplies the Activity binding by passing a CallMembersActivity from its
 * provider to provideActivity on the module's Companion object. Each get() asks the provider
 * again, so this class caches nothing.
 */
package com.evbelia.mobiledroid.view.activities.calls.conference;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CallMembersActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<CallMembersActivity> activityProvider;

  public CallMembersActivityModule_Companion_ProvideActivityFactory(
      Provider<CallMembersActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static CallMembersActivityModule_Companion_ProvideActivityFactory create(
      Provider<CallMembersActivity> activityProvider) {
    return new CallMembersActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(CallMembersActivity activity) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null Activity is never returned.
    return Preconditions.checkNotNullFromProvides(CallMembersActivityModule.Companion.provideActivity(activity));
  }
}

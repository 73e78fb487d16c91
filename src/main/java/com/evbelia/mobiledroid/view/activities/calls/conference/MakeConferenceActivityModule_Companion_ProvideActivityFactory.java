/*
 * Dagger factory for the Activity binding that takes a MakeConferenceActivity from its provider
 * and passes it to provideActivity on the module's Companion object. The provider is queried again
 * on every get(), so nothing is held between calls.
 */
package com.evbelia.mobiledroid.view.activities.calls.conference;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MakeConferenceActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<MakeConferenceActivity> activityProvider;

  public MakeConferenceActivityModule_Companion_ProvideActivityFactory(
      Provider<MakeConferenceActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  /**
   * Equivalent to calling the constructor directly with the same provider.
   */
  public static MakeConferenceActivityModule_Companion_ProvideActivityFactory create(
      Provider<MakeConferenceActivity> activityProvider) {
    return new MakeConferenceActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(MakeConferenceActivity activity) {
    // A null return from the module method raises a NullPointerException instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(MakeConferenceActivityModule.Companion.provideActivity(activity));
  }
}

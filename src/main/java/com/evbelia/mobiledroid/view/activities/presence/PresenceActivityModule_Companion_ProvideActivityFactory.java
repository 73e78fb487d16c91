/*
 * Dagger factory for an Activity binding. get takes a PresenceActivity from the wrapped provider
 * and passes it to provideActivity, which delegates to PresenceActivityModule.Companion.
 */
package com.evbelia.mobiledroid.view.activities.presence;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PresenceActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<PresenceActivity> activityProvider;

  public PresenceActivityModule_Companion_ProvideActivityFactory(
      Provider<PresenceActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static PresenceActivityModule_Companion_ProvideActivityFactory create(
      Provider<PresenceActivity> activityProvider) {
    return new PresenceActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(PresenceActivity activity) {
    // checkNotNullFromProvides throws when the module method returns null, so this binding never
    // yields null.
    return Preconditions.checkNotNullFromProvides(PresenceActivityModule.Companion.provideActivity(activity));
  }
}

/*
 * Dagger factory for an Activity binding. get obtains a PresenceActivity from the wrapped provider
 * and routes it through provideActivity to PresenceActivityModule.provideActivity.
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
public final class PresenceActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<PresenceActivity> activityProvider;

  public PresenceActivityModule_ProvideActivityFactory(
      Provider<PresenceActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static PresenceActivityModule_ProvideActivityFactory create(
      Provider<PresenceActivity> activityProvider) {
    return new PresenceActivityModule_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(PresenceActivity activity) {
    // A null from the module method makes checkNotNullFromProvides throw rather than pass null on.
    return Preconditions.checkNotNullFromProvides(PresenceActivityModule.provideActivity(activity));
  }
}

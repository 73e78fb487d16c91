/*
 * Dagger factory for an Activity binding: it takes a JoinGroupActivity from its provider and
 * returns the result of JoinGroupActivityModule.Companion.provideActivity.
 */
package com.evbelia.mobiledroid.view.activities.messenger.joingroup;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class JoinGroupActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<JoinGroupActivity> activityProvider;

  public JoinGroupActivityModule_Companion_ProvideActivityFactory(
      Provider<JoinGroupActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    // Nothing is cached; each call asks the provider again.
    return provideActivity(activityProvider.get());
  }

  public static JoinGroupActivityModule_Companion_ProvideActivityFactory create(
      Provider<JoinGroupActivity> activityProvider) {
    return new JoinGroupActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(JoinGroupActivity activity) {
    // checkNotNullFromProvides throws if the module method returns null, so callers never receive
    // a null Activity.
    return Preconditions.checkNotNullFromProvides(JoinGroupActivityModule.Companion.provideActivity(activity));
  }
}

/*
 * Dagger factory that supplies the Activity binding by taking a GreetingsRecorderActivity from its
 * provider and passing it through GreetingsRecorderActivityModule.Companion.provideActivity. Both
 * the instance get() and the static create/provideActivity entry points lead to that same call.
 * checkNotNullFromProvides throws if the module returns null.
 */
package com.evbelia.mobiledroid.view.activities.voicemail.greetingsrecorder;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GreetingsRecorderActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<GreetingsRecorderActivity> activityProvider;

  public GreetingsRecorderActivityModule_Companion_ProvideActivityFactory(
      Provider<GreetingsRecorderActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static GreetingsRecorderActivityModule_Companion_ProvideActivityFactory create(
      Provider<GreetingsRecorderActivity> activityProvider) {
    return new GreetingsRecorderActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  /**
   * Static form, so callers holding an activity can skip creating a factory.
   */
  public static Activity provideActivity(GreetingsRecorderActivity activity) {
    return Preconditions.checkNotNullFromProvides(GreetingsRecorderActivityModule.Companion.provideActivity(activity));
  }
}

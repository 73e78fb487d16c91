/*
 * Dagger factory for the Activity binding that pulls a VoiceMailActivity from its provider and
 * routes it through VoiceMailActivityModule.Companion.provideActivity. get() and the static create
 * and provideActivity methods all lead to that call. checkNotNullFromProvides fails if the module
 * yields null.
 */
package com.evbelia.mobiledroid.view.activities.voicemail.voicemail;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VoiceMailActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<VoiceMailActivity> activityProvider;

  public VoiceMailActivityModule_Companion_ProvideActivityFactory(
      Provider<VoiceMailActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static VoiceMailActivityModule_Companion_ProvideActivityFactory create(
      Provider<VoiceMailActivity> activityProvider) {
    return new VoiceMailActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  /**
   * Lets callers that already hold the activity get the binding without a factory.
   */
  public static Activity provideActivity(VoiceMailActivity activity) {
    return Preconditions.checkNotNullFromProvides(VoiceMailActivityModule.Companion.provideActivity(activity));
  }
}

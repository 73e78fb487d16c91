/*
 * Implements Dagger's Factory for Activity by taking the VoiceMailSendActivity from the given
 * provider and passing it to VoiceMailSendActivityModule.Companion.provideActivity. create() and
 * the constructor both wrap a provider, and get() resolves it on each call.
 */
package com.evbelia.mobiledroid.view.activities.voicemail.voicemailsend;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VoiceMailSendActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<VoiceMailSendActivity> activityProvider;

  public VoiceMailSendActivityModule_Companion_ProvideActivityFactory(
      Provider<VoiceMailSendActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static VoiceMailSendActivityModule_Companion_ProvideActivityFactory create(
      Provider<VoiceMailSendActivity> activityProvider) {
    return new VoiceMailSendActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(VoiceMailSendActivity activity) {
    // checkNotNullFromProvides fails at once if the module method returns null, so callers never
    // receive a null Activity.
    return Preconditions.checkNotNullFromProvides(VoiceMailSendActivityModule.Companion.provideActivity(activity));
  }
}

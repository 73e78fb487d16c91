/*
 * Provides the Activity binding for the add-participant screen. It takes the
 * AddParticipantConferenceActivity from the injected provider and passes it to the module's static
 * provideActivity.
 */
package com.evbelia.mobiledroid.view.activities.messenger.addparticipantconference;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddParticipantConferenceActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<AddParticipantConferenceActivity> activityProvider;

  public AddParticipantConferenceActivityModule_ProvideActivityFactory(
      Provider<AddParticipantConferenceActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    // Each call to get asks the provider for the activity again rather than caching it.
    return provideActivity(activityProvider.get());
  }

  public static AddParticipantConferenceActivityModule_ProvideActivityFactory create(
      Provider<AddParticipantConferenceActivity> activityProvider) {
    return new AddParticipantConferenceActivityModule_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(AddParticipantConferenceActivity activity) {
    // A null from the module method makes checkNotNullFromProvides throw at injection time.
    return Preconditions.checkNotNullFromProvides(AddParticipantConferenceActivityModule.provideActivity(activity));
  }
}

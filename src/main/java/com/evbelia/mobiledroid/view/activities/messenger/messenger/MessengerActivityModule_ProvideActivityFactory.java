/*
 * Dagger factory for an Activity binding that passes the provided MessengerActivity through the
 * static MessengerActivityModule.provideActivity method.
 */
package com.evbelia.mobiledroid.view.activities.messenger.messenger;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MessengerActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<MessengerActivity> activityProvider;

  public MessengerActivityModule_ProvideActivityFactory(
      Provider<MessengerActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    // Each call fetches the activity from the provider afresh and caches nothing.
    return provideActivity(activityProvider.get());
  }

  public static MessengerActivityModule_ProvideActivityFactory create(
      Provider<MessengerActivity> activityProvider) {
    return new MessengerActivityModule_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(MessengerActivity activity) {
    // A null result from the module method raises an exception here instead of being handed on.
    return Preconditions.checkNotNullFromProvides(MessengerActivityModule.provideActivity(activity));
  }
}

/*
 * Dagger factory for the Activity binding from the create-group module's own static
 * provideActivity. get() takes the activity from the injected provider on each call.
 * checkNotNullFromProvides turns a null return into an error instead of an injected null.
 */
package com.evbelia.mobiledroid.view.activities.creategroup;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CreateGroupActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<CreateGroupActivity> activityProvider;

  public CreateGroupActivityModule_ProvideActivityFactory(
      Provider<CreateGroupActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static CreateGroupActivityModule_ProvideActivityFactory create(
      Provider<CreateGroupActivity> activityProvider) {
    return new CreateGroupActivityModule_ProvideActivityFactory(activityProvider);
  }

  /**
   * Unlike the companion variant, this calls CreateGroupActivityModule.provideActivity directly.
   */
  public static Activity provideActivity(CreateGroupActivity activity) {
    return Preconditions.checkNotNullFromProvides(CreateGroupActivityModule.provideActivity(activity));
  }
}

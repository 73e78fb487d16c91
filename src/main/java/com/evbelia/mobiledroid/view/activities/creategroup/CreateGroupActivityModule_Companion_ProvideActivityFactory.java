/*
 * Dagger factory for the Activity binding in the create-group module's companion. get() takes the
 * CreateGroupActivity from its provider and passes it to the companion's provideActivity.
 * checkNotNullFromProvides rejects a null result.
 */
package com.evbelia.mobiledroid.view.activities.creategroup;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CreateGroupActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<CreateGroupActivity> activityProvider;

  public CreateGroupActivityModule_Companion_ProvideActivityFactory(
      Provider<CreateGroupActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  /**
   * The static create and provideActivity let the component build the factory, or get the binding
   * directly, without an instance.
   */
  public static CreateGroupActivityModule_Companion_ProvideActivityFactory create(
      Provider<CreateGroupActivity> activityProvider) {
    return new CreateGroupActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(CreateGroupActivity activity) {
    return Preconditions.checkNotNullFromProvides(CreateGroupActivityModule.Companion.provideActivity(activity));
  }
}

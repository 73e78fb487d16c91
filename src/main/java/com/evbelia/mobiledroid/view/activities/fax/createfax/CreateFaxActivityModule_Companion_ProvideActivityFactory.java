/*
 * Dagger factory for the Activity binding in the create-fax module's companion. get() takes the
 * CreateFaxActivity from its provider and returns what the companion's provideActivity gives for
 * it. checkNotNullFromProvides refuses a null binding.
 */
package com.evbelia.mobiledroid.view.activities.fax.createfax;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CreateFaxActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<CreateFaxActivity> activityProvider;

  public CreateFaxActivityModule_Companion_ProvideActivityFactory(
      Provider<CreateFaxActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  /**
   * The static create and provideActivity let the component use the factory or the binding without
   * holding an instance.
   */
  public static CreateFaxActivityModule_Companion_ProvideActivityFactory create(
      Provider<CreateFaxActivity> activityProvider) {
    return new CreateFaxActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(CreateFaxActivity activity) {
    return Preconditions.checkNotNullFromProvides(CreateFaxActivityModule.Companion.provideActivity(activity));
  }
}

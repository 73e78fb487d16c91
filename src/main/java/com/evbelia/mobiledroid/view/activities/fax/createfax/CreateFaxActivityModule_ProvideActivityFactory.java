/*
 * Dagger factory binding Activity through the create-fax module's static provideActivity. Each
 * get() pulls the current CreateFaxActivity from the provider. A null from the module fails at
 * checkNotNullFromProvides instead of being injected.
 */
package com.evbelia.mobiledroid.view.activities.fax.createfax;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CreateFaxActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<CreateFaxActivity> activityProvider;

  public CreateFaxActivityModule_ProvideActivityFactory(
      Provider<CreateFaxActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(activityProvider.get());
  }

  public static CreateFaxActivityModule_ProvideActivityFactory create(
      Provider<CreateFaxActivity> activityProvider) {
    return new CreateFaxActivityModule_ProvideActivityFactory(activityProvider);
  }

  /**
   * Unlike the companion variant, this calls CreateFaxActivityModule.provideActivity directly.
   */
  public static Activity provideActivity(CreateFaxActivity activity) {
    return Preconditions.checkNotNullFromProvides(CreateFaxActivityModule.provideActivity(activity));
  }
}

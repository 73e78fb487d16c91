/*
 * Supplies the Activity binding by passing the injected GroupActivity to provideActivity on the
 * GroupActivityModule instance held in the module field. A provides method may not yield null, so
 * Preconditions.checkNotNullFromProvides throws if the module returns null.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.group;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GroupActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final GroupActivityModule module;

  private final Provider<GroupActivity> activityProvider;

  public GroupActivityModule_ProvideActivityFactory(GroupActivityModule module,
      Provider<GroupActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    return provideActivity(module, activityProvider.get());
  }

  public static GroupActivityModule_ProvideActivityFactory create(GroupActivityModule module,
      Provider<GroupActivity> activityProvider) {
    return new GroupActivityModule_ProvideActivityFactory(module, activityProvider);
  }

  /**
   * This method is static so that code holding the module and the activity can get the result
   * without building a factory.
   */
  public static Activity provideActivity(GroupActivityModule instance,
      GroupActivity activity) {
    return Preconditions.checkNotNullFromProvides(instance.provideActivity(activity));
  }
}

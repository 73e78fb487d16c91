/*
 * A dependency-injection factory that supplies the Activity for this screen. On each get it takes
 * the ImageViewerActivity from the given provider and hands it to the module companion's
 * provideActivity.
 */
package com.evbelia.mobiledroid.view.activities.fax.imageviewer;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ImageViewerActivityModule_Companion_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<ImageViewerActivity> activityProvider;

  public ImageViewerActivityModule_Companion_ProvideActivityFactory(
      Provider<ImageViewerActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    // Asks the provider for the activity again on every call rather than caching it.
    return provideActivity(activityProvider.get());
  }

  public static ImageViewerActivityModule_Companion_ProvideActivityFactory create(
      Provider<ImageViewerActivity> activityProvider) {
    return new ImageViewerActivityModule_Companion_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(ImageViewerActivity activity) {
    // If the module method returns null, checkNotNullFromProvides throws instead of passing null
    // into the graph.
    return Preconditions.checkNotNullFromProvides(ImageViewerActivityModule.Companion.provideActivity(activity));
  }
}

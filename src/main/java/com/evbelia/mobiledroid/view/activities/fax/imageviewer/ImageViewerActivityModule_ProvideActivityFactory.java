/*
 * A dependency-injection factory that supplies the Activity for this screen by passing the
 * provided ImageViewerActivity to the module's static provideActivity on each get.
 */
package com.evbelia.mobiledroid.view.activities.fax.imageviewer;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ImageViewerActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final Provider<ImageViewerActivity> activityProvider;

  public ImageViewerActivityModule_ProvideActivityFactory(
      Provider<ImageViewerActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Activity get() {
    // Nothing is cached, so each call reads the provider again.
    return provideActivity(activityProvider.get());
  }

  public static ImageViewerActivityModule_ProvideActivityFactory create(
      Provider<ImageViewerActivity> activityProvider) {
    return new ImageViewerActivityModule_ProvideActivityFactory(activityProvider);
  }

  public static Activity provideActivity(ImageViewerActivity activity) {
    // A null result from the module method makes checkNotNullFromProvides throw.
    return Preconditions.checkNotNullFromProvides(ImageViewerActivityModule.provideActivity(activity));
  }
}

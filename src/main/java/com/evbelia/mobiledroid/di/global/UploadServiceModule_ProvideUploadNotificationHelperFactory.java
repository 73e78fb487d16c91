/*
 * Supplies an UploadNotificationHelper by passing an Android Context from its provider to the
 * module object's provideUploadNotificationHelper. Unlike the RoomModule factories, it calls the
 * method on a stored module object, so a null module would fail on the first get(). Each get()
 * builds through the module anew, and no helper is cached here.
 */
package com.evbelia.mobiledroid.di.global;

import android.content.Context;

import com.evbelia.mobiledroid.mvvm.network.receivers.UploadNotificationHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UploadServiceModule_ProvideUploadNotificationHelperFactory implements Factory<UploadNotificationHelper> {
  private final UploadServiceModule module;

  /**
   * Context source, asked on every get() before the module method runs.
   */
  private final Provider<Context> contextProvider;

  public UploadServiceModule_ProvideUploadNotificationHelperFactory(UploadServiceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UploadNotificationHelper get() {
    return provideUploadNotificationHelper(module, contextProvider.get());
  }

  public static UploadServiceModule_ProvideUploadNotificationHelperFactory create(
      UploadServiceModule module, Provider<Context> contextProvider) {
    return new UploadServiceModule_ProvideUploadNotificationHelperFactory(module, contextProvider);
  }

  public static UploadNotificationHelper provideUploadNotificationHelper(
      UploadServiceModule instance, Context context) {
    // A null helper from the module triggers a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideUploadNotificationHelper(context));
  }
}

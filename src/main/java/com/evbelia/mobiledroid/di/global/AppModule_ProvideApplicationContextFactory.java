/*
 * Supplies a Context to Dagger by calling the static AppModule.provideApplicationContext()
 * directly on AppModule, unlike the companion-based factory of the same type.
 */
package com.evbelia.mobiledroid.di.global;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideApplicationContextFactory implements Factory<Context> {
  @Override
  public Context get() {
    return provideApplicationContext();
  }

  public static AppModule_ProvideApplicationContextFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Throws NullPointerException if AppModule returns null, and keeps no value between calls.
   */
  public static Context provideApplicationContext() {
    return Preconditions.checkNotNullFromProvides(AppModule.provideApplicationContext());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideApplicationContextFactory INSTANCE = new AppModule_ProvideApplicationContextFactory();
  }
}

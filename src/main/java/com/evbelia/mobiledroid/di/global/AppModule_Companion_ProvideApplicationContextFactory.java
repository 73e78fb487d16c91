/*
 * Adapts AppModule.Companion.provideApplicationContext() to Dagger's Factory interface, sharing
 * one stateless factory instance and rejecting a null Context.
 */
package com.evbelia.mobiledroid.di.global;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_Companion_ProvideApplicationContextFactory implements Factory<Context> {
  @Override
  public Context get() {
    return provideApplicationContext();
  }

  public static AppModule_Companion_ProvideApplicationContextFactory create() {
    // Returns the same instance on every call.
    return InstanceHolder.INSTANCE;
  }

  /**
   * Calls the companion method each time without caching, and throws NullPointerException if it
   * returns null.
   */
  public static Context provideApplicationContext() {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideApplicationContext());
  }

  private static final class InstanceHolder {
    private static final AppModule_Companion_ProvideApplicationContextFactory INSTANCE = new AppModule_Companion_ProvideApplicationContextFactory();
  }
}

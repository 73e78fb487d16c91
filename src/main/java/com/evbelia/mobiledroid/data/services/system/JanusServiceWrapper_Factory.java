/*
 * Dagger factory that builds a JanusServiceWrapper from a provided Context. Each call to get pulls
 * a Context from the provider at that moment and constructs a new wrapper through newInstance, so
 * this class caches nothing.
 */
package com.evbelia.mobiledroid.data.services.system;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JanusServiceWrapper_Factory implements Factory<JanusServiceWrapper> {
  private final Provider<Context> contextProvider;

  public JanusServiceWrapper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public JanusServiceWrapper get() {
    return newInstance(contextProvider.get());
  }

  public static JanusServiceWrapper_Factory create(Provider<Context> contextProvider) {
    return new JanusServiceWrapper_Factory(contextProvider);
  }

  public static JanusServiceWrapper newInstance(Context context) {
    return new JanusServiceWrapper(context);
  }
}

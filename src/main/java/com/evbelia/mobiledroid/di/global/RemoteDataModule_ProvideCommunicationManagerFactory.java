/*
 * Supplies a CommunicationManager by asking a held RemoteDataModule instance to build one from a
 * RemoteDataProvider. The RemoteDataProvider is resolved on each get() call, and the result is
 * null-checked and not cached.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.comm.CommunicationManager;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RemoteDataModule_ProvideCommunicationManagerFactory implements Factory<CommunicationManager> {
  /**
   * This module instance is fixed at construction and shared by every get() call, since
   * provideCommunicationManager is an instance method.
   */
  private final RemoteDataModule module;

  private final Provider<RemoteDataProvider> remoteDataProvider;

  public RemoteDataModule_ProvideCommunicationManagerFactory(RemoteDataModule module,
      Provider<RemoteDataProvider> remoteDataProvider) {
    this.module = module;
    this.remoteDataProvider = remoteDataProvider;
  }

  @Override
  public CommunicationManager get() {
    // Each call resolves the RemoteDataProvider again before invoking the module, so the manager
    // is rebuilt per request.
    return provideCommunicationManager(module, remoteDataProvider.get());
  }

  public static RemoteDataModule_ProvideCommunicationManagerFactory create(RemoteDataModule module,
      Provider<RemoteDataProvider> remoteDataProvider) {
    return new RemoteDataModule_ProvideCommunicationManagerFactory(module, remoteDataProvider);
  }

  public static CommunicationManager provideCommunicationManager(RemoteDataModule instance,
      RemoteDataProvider remoteDataProvider) {
    // A null CommunicationManager from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideCommunicationManager(remoteDataProvider));
  }
}

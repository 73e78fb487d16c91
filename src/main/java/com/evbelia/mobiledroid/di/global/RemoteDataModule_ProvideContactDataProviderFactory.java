/*
 * Supplies a ContactDataProvider from a RemoteDataProvider via an instance method of the held
 * RemoteDataModule. On each get() call the RemoteDataProvider is resolved and handed to that
 * module. The result is null-checked and not cached.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.data.dataprovider.remote.ContactDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RemoteDataModule_ProvideContactDataProviderFactory implements Factory<ContactDataProvider> {
  /**
   * The same module instance serves every get() call. Only the RemoteDataProvider varies per call.
   */
  private final RemoteDataModule module;

  private final Provider<RemoteDataProvider> remoteDataProvider;

  public RemoteDataModule_ProvideContactDataProviderFactory(RemoteDataModule module,
      Provider<RemoteDataProvider> remoteDataProvider) {
    this.module = module;
    this.remoteDataProvider = remoteDataProvider;
  }

  @Override
  public ContactDataProvider get() {
    // Resolution happens here, not in the constructor, so the RemoteDataProvider is obtained only
    // when a ContactDataProvider is requested.
    return provideContactDataProvider(module, remoteDataProvider.get());
  }

  public static RemoteDataModule_ProvideContactDataProviderFactory create(RemoteDataModule module,
      Provider<RemoteDataProvider> remoteDataProvider) {
    return new RemoteDataModule_ProvideContactDataProviderFactory(module, remoteDataProvider);
  }

  public static ContactDataProvider provideContactDataProvider(RemoteDataModule instance,
      RemoteDataProvider remoteDataProvider) {
    // A null return from the module becomes a NullPointerException instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(instance.provideContactDataProvider(remoteDataProvider));
  }
}

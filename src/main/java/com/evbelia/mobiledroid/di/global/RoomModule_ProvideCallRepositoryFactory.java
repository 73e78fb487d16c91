/*
 * Builds CallRepositoryImpl for Dagger by calling RoomModule.provideCallRepository with a
 * CallEventDao and a CallEventDbConverterImpl taken from their providers when get() runs. It
 * differs from RoomModule_Companion_ProvideCallRepositoryFactory only in calling
 * RoomModule.provideCallRepository instead of RoomModule.Companion.provideCallRepository. The
 * repository is null-checked before it is returned.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.database.converter.CallEventDbConverterImpl;
import com.evbelia.mobiledroid.mvvm.database.dao.CallEventDao;
import com.evbelia.mobiledroid.mvvm.database.repository.CallRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RoomModule_ProvideCallRepositoryFactory implements Factory<CallRepositoryImpl> {
  private final Provider<CallEventDao> daoProvider;

  private final Provider<CallEventDbConverterImpl> converterProvider;

  public RoomModule_ProvideCallRepositoryFactory(Provider<CallEventDao> daoProvider,
      Provider<CallEventDbConverterImpl> converterProvider) {
    this.daoProvider = daoProvider;
    this.converterProvider = converterProvider;
  }

  @Override
  public CallRepositoryImpl get() {
    // Both dependencies are fetched on every call, the DAO first, and the factory caches nothing.
    return provideCallRepository(daoProvider.get(), converterProvider.get());
  }

  public static RoomModule_ProvideCallRepositoryFactory create(Provider<CallEventDao> daoProvider,
      Provider<CallEventDbConverterImpl> converterProvider) {
    return new RoomModule_ProvideCallRepositoryFactory(daoProvider, converterProvider);
  }

  public static CallRepositoryImpl provideCallRepository(CallEventDao dao,
      CallEventDbConverterImpl converter) {
    return Preconditions.checkNotNullFromProvides(RoomModule.provideCallRepository(dao, converter));
  }
}

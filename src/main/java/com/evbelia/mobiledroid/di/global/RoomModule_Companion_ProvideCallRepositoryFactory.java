/*
 * Builds CallRepositoryImpl for Dagger from a CallEventDao and a CallEventDbConverterImpl, each
 * taken from its own Provider at the moment get() runs. The construction itself is done by
 * RoomModule.Companion.provideCallRepository, which is reached through the companion object, so no
 * RoomModule instance is needed. The result is null-checked before it is returned.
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
public final class RoomModule_Companion_ProvideCallRepositoryFactory implements Factory<CallRepositoryImpl> {
  private final Provider<CallEventDao> daoProvider;

  private final Provider<CallEventDbConverterImpl> converterProvider;

  public RoomModule_Companion_ProvideCallRepositoryFactory(Provider<CallEventDao> daoProvider,
      Provider<CallEventDbConverterImpl> converterProvider) {
    this.daoProvider = daoProvider;
    this.converterProvider = converterProvider;
  }

  @Override
  public CallRepositoryImpl get() {
    // The DAO provider is queried before the converter provider, so on every get() their side
    // effects happen in that order.
    return provideCallRepository(daoProvider.get(), converterProvider.get());
  }

  public static RoomModule_Companion_ProvideCallRepositoryFactory create(
      Provider<CallEventDao> daoProvider, Provider<CallEventDbConverterImpl> converterProvider) {
    return new RoomModule_Companion_ProvideCallRepositoryFactory(daoProvider, converterProvider);
  }

  public static CallRepositoryImpl provideCallRepository(CallEventDao dao,
      CallEventDbConverterImpl converter) {
    return Preconditions.checkNotNullFromProvides(RoomModule.Companion.provideCallRepository(dao, converter));
  }
}

/*
 * Supplies EventRepositoryImpl to Dagger. get() pulls an EventDao and an EventDbConverterImpl from
 * their providers, passes them to RoomModule.Companion.provideEventRepository, and then rejects a
 * null result. Because it holds providers instead of values, the dependencies are resolved on each
 * get(), not when the factory is built.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.database.converter.EventDbConverterImpl;
import com.evbelia.mobiledroid.mvvm.database.dao.EventDao;
import com.evbelia.mobiledroid.mvvm.database.repository.EventRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RoomModule_Companion_ProvideEventRepositoryFactory implements Factory<EventRepositoryImpl> {
  // Only the providers are stored here; no DAO or converter exists until get() asks for one.
  private final Provider<EventDao> daoProvider;

  private final Provider<EventDbConverterImpl> converterProvider;

  public RoomModule_Companion_ProvideEventRepositoryFactory(Provider<EventDao> daoProvider,
      Provider<EventDbConverterImpl> converterProvider) {
    this.daoProvider = daoProvider;
    this.converterProvider = converterProvider;
  }

  @Override
  public EventRepositoryImpl get() {
    return provideEventRepository(daoProvider.get(), converterProvider.get());
  }

  public static RoomModule_Companion_ProvideEventRepositoryFactory create(
      Provider<EventDao> daoProvider, Provider<EventDbConverterImpl> converterProvider) {
    return new RoomModule_Companion_ProvideEventRepositoryFactory(daoProvider, converterProvider);
  }

  public static EventRepositoryImpl provideEventRepository(EventDao dao,
      EventDbConverterImpl converter) {
    // A NullPointerException thrown here means the companion method returned null.
    return Preconditions.checkNotNullFromProvides(RoomModule.Companion.provideEventRepository(dao, converter));
  }
}

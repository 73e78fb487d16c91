/*
 * Supplies EventRepositoryImpl to Dagger from an EventDao and an EventDbConverterImpl, both
 * fetched from their providers on each get(). Construction is delegated to
 * RoomModule.provideEventRepository rather than to the companion form that
 * RoomModule_Companion_ProvideEventRepositoryFactory calls.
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
public final class RoomModule_ProvideEventRepositoryFactory implements Factory<EventRepositoryImpl> {
  private final Provider<EventDao> daoProvider;

  private final Provider<EventDbConverterImpl> converterProvider;

  public RoomModule_ProvideEventRepositoryFactory(Provider<EventDao> daoProvider,
      Provider<EventDbConverterImpl> converterProvider) {
    this.daoProvider = daoProvider;
    this.converterProvider = converterProvider;
  }

  @Override
  public EventRepositoryImpl get() {
    return provideEventRepository(daoProvider.get(), converterProvider.get());
  }

  // create() only wraps the two providers; neither is resolved until get() is called.
  public static RoomModule_ProvideEventRepositoryFactory create(Provider<EventDao> daoProvider,
      Provider<EventDbConverterImpl> converterProvider) {
    return new RoomModule_ProvideEventRepositoryFactory(daoProvider, converterProvider);
  }

  public static EventRepositoryImpl provideEventRepository(EventDao dao,
      EventDbConverterImpl converter) {
    // Throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(RoomModule.provideEventRepository(dao, converter));
  }
}

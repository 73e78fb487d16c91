/*
 * Builds an EventRepositoryImpl each time one is asked for: get takes one value from each of the
 * two stored providers, for the event dao and converter, and hands them to newInstance, which
 * calls the constructor. Any sharing between calls comes from the providers.
 */
package com.evbelia.mobiledroid.mvvm.database.repository;

import com.evbelia.mobiledroid.mvvm.database.converter.EventDbConverterImpl;
import com.evbelia.mobiledroid.mvvm.database.dao.EventDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventRepositoryImpl_Factory implements Factory<EventRepositoryImpl> {
  private final Provider<EventDao> daoProvider;

  private final Provider<EventDbConverterImpl> converterProvider;

  public EventRepositoryImpl_Factory(Provider<EventDao> daoProvider,
      Provider<EventDbConverterImpl> converterProvider) {
    this.daoProvider = daoProvider;
    this.converterProvider = converterProvider;
  }

  @Override
  public EventRepositoryImpl get() {
    // No instance is kept between calls, so each get returns a new repository built from whatever
    // the providers return then.
    return newInstance(daoProvider.get(), converterProvider.get());
  }

  public static EventRepositoryImpl_Factory create(Provider<EventDao> daoProvider,
      Provider<EventDbConverterImpl> converterProvider) {
    return new EventRepositoryImpl_Factory(daoProvider, converterProvider);
  }

  public static EventRepositoryImpl newInstance(EventDao dao, EventDbConverterImpl converter) {
    return new EventRepositoryImpl(dao, converter);
  }
}

/*
 * Builds a HistoryRepositoryImpl from a HistoryItemDao, a HistoryItemDbConverterImpl and a
 * HistoryItemRelationsConverterImpl, passing all three to the static
 * RoomModule.provideHistoryRepository. The relations converter depends on a
 * ContactMXDbConverterImpl through its own factory, so this repository draws on both history and
 * contact conversion. No result is kept between get() calls.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.database.converter.HistoryItemDbConverterImpl;
import com.evbelia.mobiledroid.mvvm.database.converter.HistoryItemRelationsConverterImpl;
import com.evbelia.mobiledroid.mvvm.database.dao.HistoryItemDao;
import com.evbelia.mobiledroid.mvvm.database.repository.HistoryRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvideHistoryRepositoryFactory implements Factory<HistoryRepositoryImpl> {
  private final Provider<HistoryItemDao> daoProvider;

  private final Provider<HistoryItemDbConverterImpl> converterProvider;

  /**
   * Differs from converterProvider in type, so the two cannot be swapped without a compile error.
   */
  private final Provider<HistoryItemRelationsConverterImpl> relationsConverterProvider;

  public RoomModule_ProvideHistoryRepositoryFactory(Provider<HistoryItemDao> daoProvider,
      Provider<HistoryItemDbConverterImpl> converterProvider,
      Provider<HistoryItemRelationsConverterImpl> relationsConverterProvider) {
    this.daoProvider = daoProvider;
    this.converterProvider = converterProvider;
    this.relationsConverterProvider = relationsConverterProvider;
  }

  @Override
  public HistoryRepositoryImpl get() {
    // The providers are asked left to right; a throw from an earlier one leaves the later ones
    // unrequested.
    return provideHistoryRepository(daoProvider.get(), converterProvider.get(), relationsConverterProvider.get());
  }

  public static RoomModule_ProvideHistoryRepositoryFactory create(
      Provider<HistoryItemDao> daoProvider, Provider<HistoryItemDbConverterImpl> converterProvider,
      Provider<HistoryItemRelationsConverterImpl> relationsConverterProvider) {
    return new RoomModule_ProvideHistoryRepositoryFactory(daoProvider, converterProvider, relationsConverterProvider);
  }

  public static HistoryRepositoryImpl provideHistoryRepository(HistoryItemDao dao,
      HistoryItemDbConverterImpl converter,
      HistoryItemRelationsConverterImpl relationsConverter) {
    // A null return from RoomModule raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(RoomModule.provideHistoryRepository(dao, converter, relationsConverter));
  }
}

/*
 * Builds a HistoryRepositoryImpl from three parts: a HistoryItemDao, a HistoryItemDbConverterImpl
 * and a HistoryItemRelationsConverterImpl. The relations converter in turn depends on a
 * ContactMXDbConverterImpl through its own factory. get() draws one instance from each provider
 * and passes them, in that order, to provideHistoryRepository on RoomModule.Companion. The two
 * converter providers have distinct types, so swapping them in create() would not compile.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.database.converter.HistoryItemDbConverterImpl;
import com.evbelia.mobiledroid.mvvm.database.converter.HistoryItemRelationsConverterImpl;
import com.evbelia.mobiledroid.mvvm.database.dao.HistoryItemDao;
import com.evbelia.mobiledroid.mvvm.database.repository.HistoryRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_Companion_ProvideHistoryRepositoryFactory implements Factory<HistoryRepositoryImpl> {
  private final Provider<HistoryItemDao> daoProvider;

  private final Provider<HistoryItemDbConverterImpl> converterProvider;

  /**
   * Supplies the converter that the repository receives as its third argument.
   */
  private final Provider<HistoryItemRelationsConverterImpl> relationsConverterProvider;

  public RoomModule_Companion_ProvideHistoryRepositoryFactory(Provider<HistoryItemDao> daoProvider,
      Provider<HistoryItemDbConverterImpl> converterProvider,
      Provider<HistoryItemRelationsConverterImpl> relationsConverterProvider) {
    this.daoProvider = daoProvider;
    this.converterProvider = converterProvider;
    this.relationsConverterProvider = relationsConverterProvider;
  }

  @Override
  public HistoryRepositoryImpl get() {
    // Arguments are evaluated left to right: DAO, item converter, relations converter. If an
    // earlier provider throws, the later ones are not asked.
    return provideHistoryRepository(daoProvider.get(), converterProvider.get(), relationsConverterProvider.get());
  }

  public static RoomModule_Companion_ProvideHistoryRepositoryFactory create(
      Provider<HistoryItemDao> daoProvider, Provider<HistoryItemDbConverterImpl> converterProvider,
      Provider<HistoryItemRelationsConverterImpl> relationsConverterProvider) {
    return new RoomModule_Companion_ProvideHistoryRepositoryFactory(daoProvider, converterProvider, relationsConverterProvider);
  }

  public static HistoryRepositoryImpl provideHistoryRepository(HistoryItemDao dao,
      HistoryItemDbConverterImpl converter,
      HistoryItemRelationsConverterImpl relationsConverter) {
    // A null repository from the Companion method raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(RoomModule.Companion.provideHistoryRepository(dao, converter, relationsConverter));
  }
}

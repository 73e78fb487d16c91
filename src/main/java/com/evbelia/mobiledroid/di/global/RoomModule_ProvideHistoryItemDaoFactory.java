/*
 * Supplies a HistoryItemDao by handing the ZuDatabase from its provider to the static
 * RoomModule.provideHistoryItemDao. It keeps only the database provider, so every get() asks for
 * the database again and calls the module method anew.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.database.ZuDatabase;
import com.evbelia.mobiledroid.mvvm.database.dao.HistoryItemDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvideHistoryItemDaoFactory implements Factory<HistoryItemDao> {
  private final Provider<ZuDatabase> databaseProvider;

  public RoomModule_ProvideHistoryItemDaoFactory(Provider<ZuDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public HistoryItemDao get() {
    return provideHistoryItemDao(databaseProvider.get());
  }

  public static RoomModule_ProvideHistoryItemDaoFactory create(
      Provider<ZuDatabase> databaseProvider) {
    return new RoomModule_ProvideHistoryItemDaoFactory(databaseProvider);
  }

  public static HistoryItemDao provideHistoryItemDao(ZuDatabase database) {
    // A null DAO from RoomModule becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(RoomModule.provideHistoryItemDao(database));
  }
}

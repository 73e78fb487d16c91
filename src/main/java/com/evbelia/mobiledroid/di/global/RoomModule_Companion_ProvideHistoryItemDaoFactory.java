/*
 * Supplies a HistoryItemDao by taking the ZuDatabase from its provider and calling
 * provideHistoryItemDao on RoomModule.Companion. No module instance is held, since the provide
 * method is reached through Companion, and each get() repeats the lookup.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.database.ZuDatabase;
import com.evbelia.mobiledroid.mvvm.database.dao.HistoryItemDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_Companion_ProvideHistoryItemDaoFactory implements Factory<HistoryItemDao> {
  private final Provider<ZuDatabase> databaseProvider;

  public RoomModule_Companion_ProvideHistoryItemDaoFactory(Provider<ZuDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public HistoryItemDao get() {
    return provideHistoryItemDao(databaseProvider.get());
  }

  public static RoomModule_Companion_ProvideHistoryItemDaoFactory create(
      Provider<ZuDatabase> databaseProvider) {
    return new RoomModule_Companion_ProvideHistoryItemDaoFactory(databaseProvider);
  }

  public static HistoryItemDao provideHistoryItemDao(ZuDatabase database) {
    // A null DAO from the Companion method is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(RoomModule.Companion.provideHistoryItemDao(database));
  }
}

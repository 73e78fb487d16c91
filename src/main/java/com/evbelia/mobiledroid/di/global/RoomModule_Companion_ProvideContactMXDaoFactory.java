/*
 * Obtains a ContactMXDao from a ZuDatabase: get() asks the database provider for the database and
 * passes it to provideContactMXDao on RoomModule.Companion. Because the method is reached through
 * Companion rather than a module instance, this factory stores no module object.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.database.ZuDatabase;
import com.evbelia.mobiledroid.mvvm.database.dao.ContactMXDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_Companion_ProvideContactMXDaoFactory implements Factory<ContactMXDao> {
  private final Provider<ZuDatabase> databaseProvider;

  public RoomModule_Companion_ProvideContactMXDaoFactory(Provider<ZuDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ContactMXDao get() {
    return provideContactMXDao(databaseProvider.get());
  }

  public static RoomModule_Companion_ProvideContactMXDaoFactory create(
      Provider<ZuDatabase> databaseProvider) {
    return new RoomModule_Companion_ProvideContactMXDaoFactory(databaseProvider);
  }

  public static ContactMXDao provideContactMXDao(ZuDatabase database) {
    // A null DAO from the Companion method causes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(RoomModule.Companion.provideContactMXDao(database));
  }
}

/*
 * Obtains a ContactMXDao by fetching a ZuDatabase from its provider and calling the static
 * RoomModule.provideContactMXDao. This is not the Companion variant used by the similarly named
 * Companion factory. No module instance is needed or kept, and each get() repeats the database
 * lookup.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.database.ZuDatabase;
import com.evbelia.mobiledroid.mvvm.database.dao.ContactMXDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvideContactMXDaoFactory implements Factory<ContactMXDao> {
  private final Provider<ZuDatabase> databaseProvider;

  public RoomModule_ProvideContactMXDaoFactory(Provider<ZuDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ContactMXDao get() {
    return provideContactMXDao(databaseProvider.get());
  }

  public static RoomModule_ProvideContactMXDaoFactory create(Provider<ZuDatabase> databaseProvider) {
    return new RoomModule_ProvideContactMXDaoFactory(databaseProvider);
  }

  public static ContactMXDao provideContactMXDao(ZuDatabase database) {
    // A null result from RoomModule.provideContactMXDao raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(RoomModule.provideContactMXDao(database));
  }
}

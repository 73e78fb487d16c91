/*
 * Creates the ZuDatabase by passing the Context from its provider to the static
 * RoomModule.provideRoomDatabase. The DAO factories take their database from a
 * Provider<ZuDatabase>, which this factory can serve as. It holds no database itself, so repeated
 * get() calls reach the module each time.
 */
package com.evbelia.mobiledroid.di.global;

import android.content.Context;

import com.evbelia.mobiledroid.mvvm.database.ZuDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvideRoomDatabaseFactory implements Factory<ZuDatabase> {
  private final Provider<Context> contextProvider;

  public RoomModule_ProvideRoomDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ZuDatabase get() {
    return provideRoomDatabase(contextProvider.get());
  }

  public static RoomModule_ProvideRoomDatabaseFactory create(Provider<Context> contextProvider) {
    return new RoomModule_ProvideRoomDatabaseFactory(contextProvider);
  }

  public static ZuDatabase provideRoomDatabase(Context context) {
    // A null database is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(RoomModule.provideRoomDatabase(context));
  }
}

/*
 * Creates the ZuDatabase by passing an Android Context from its provider to provideRoomDatabase on
 * RoomModule.Companion. This factory stores no database, so each get() call reaches the Companion
 * method again, and whether that opens a new database is decided there.
 */
package com.evbelia.mobiledroid.di.global;

import android.content.Context;

import com.evbelia.mobiledroid.mvvm.database.ZuDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_Companion_ProvideRoomDatabaseFactory implements Factory<ZuDatabase> {
  private final Provider<Context> contextProvider;

  public RoomModule_Companion_ProvideRoomDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ZuDatabase get() {
    return provideRoomDatabase(contextProvider.get());
  }

  public static RoomModule_Companion_ProvideRoomDatabaseFactory create(
      Provider<Context> contextProvider) {
    return new RoomModule_Companion_ProvideRoomDatabaseFactory(contextProvider);
  }

  public static ZuDatabase provideRoomDatabase(Context context) {
    // A null database from the Companion method is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(RoomModule.Companion.provideRoomDatabase(context));
  }
}

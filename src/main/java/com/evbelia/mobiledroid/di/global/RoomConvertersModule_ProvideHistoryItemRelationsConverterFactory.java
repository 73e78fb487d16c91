/*
 * Builds a HistoryItemRelationsConverterImpl that needs a ContactMXDbConverterImpl. get() pulls
 * the contact converter from its provider, then hands it to the module's
 * provideHistoryItemRelationsConverter. ContactMXDbConverterImpl is also the type that
 * RoomConvertersModule_ProvideContactMXDbConverterFactory produces, so this converter relies on
 * that binding being present in the graph.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.database.converter.ContactMXDbConverterImpl;
import com.evbelia.mobiledroid.mvvm.database.converter.HistoryItemRelationsConverterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomConvertersModule_ProvideHistoryItemRelationsConverterFactory implements Factory<HistoryItemRelationsConverterImpl> {
  private final RoomConvertersModule module;

  /**
   * Source of the contact converter. It is queried on every get(), so whether one converter is
   * reused depends on how this provider was built.
   */
  private final Provider<ContactMXDbConverterImpl> contactMXDbConverterProvider;

  public RoomConvertersModule_ProvideHistoryItemRelationsConverterFactory(RoomConvertersModule module,
      Provider<ContactMXDbConverterImpl> contactMXDbConverterProvider) {
    this.module = module;
    this.contactMXDbConverterProvider = contactMXDbConverterProvider;
  }

  @Override
  public HistoryItemRelationsConverterImpl get() {
    // The contact converter is fetched first; if its provider throws, the module method is never
    // called.
    return provideHistoryItemRelationsConverter(module, contactMXDbConverterProvider.get());
  }

  public static RoomConvertersModule_ProvideHistoryItemRelationsConverterFactory create(
      RoomConvertersModule module, Provider<ContactMXDbConverterImpl> contactMXDbConverterProvider) {
    return new RoomConvertersModule_ProvideHistoryItemRelationsConverterFactory(module, contactMXDbConverterProvider);
  }

  public static HistoryItemRelationsConverterImpl provideHistoryItemRelationsConverter(
      RoomConvertersModule instance, ContactMXDbConverterImpl contactMXDbConverter) {
    // A null result from the module fails fast with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideHistoryItemRelationsConverter(contactMXDbConverter));
  }
}

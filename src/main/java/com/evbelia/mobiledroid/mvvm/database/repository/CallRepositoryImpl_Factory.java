/*
 * Builds a CallRepositoryImpl each time one is asked for: the dao and converter providers are held
 * from construction, and get pulls one value from each and passes them to newInstance, which calls
 * the constructor. Whether separate get calls share a dao or converter depends only on the
 * providers passed in.
 */
package com.evbelia.mobiledroid.mvvm.database.repository;

import com.evbelia.mobiledroid.mvvm.database.converter.CallEventDbConverterImpl;
import com.evbelia.mobiledroid.mvvm.database.dao.CallEventDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallRepositoryImpl_Factory implements Factory<CallRepositoryImpl> {
  private final Provider<CallEventDao> daoProvider;

  private final Provider<CallEventDbConverterImpl> converterProvider;

  public CallRepositoryImpl_Factory(Provider<CallEventDao> daoProvider,
      Provider<CallEventDbConverterImpl> converterProvider) {
    this.daoProvider = daoProvider;
    this.converterProvider = converterProvider;
  }

  @Override
  public CallRepositoryImpl get() {
    // Both providers are queried anew on every call, and nothing is cached here, so each call
    // returns a new repository object.
    return newInstance(daoProvider.get(), converterProvider.get());
  }

  public static CallRepositoryImpl_Factory create(Provider<CallEventDao> daoProvider,
      Provider<CallEventDbConverterImpl> converterProvider) {
    return new CallRepositoryImpl_Factory(daoProvider, converterProvider);
  }

  /**
   * Static so callers that already hold a dao and converter can build a repository without a
   * factory object.
   */
  public static CallRepositoryImpl newInstance(CallEventDao dao,
      CallEventDbConverterImpl converter) {
    return new CallRepositoryImpl(dao, converter);
  }
}

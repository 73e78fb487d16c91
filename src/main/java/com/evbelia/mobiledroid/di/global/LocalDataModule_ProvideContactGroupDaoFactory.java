/*
 * Supplies a ContactGroupDao: the LocalDataModule given at construction derives it from a
 * LocalDataProvider pulled from an injected provider on each get(). The static helper makes that
 * call and converts a null return into a NullPointerException, so injection sites never see null.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactGroupDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalDataModule_ProvideContactGroupDaoFactory implements Factory<ContactGroupDao> {
  /**
   * Required because provideContactGroupDao is an instance method of the module.
   */
  private final LocalDataModule module;

  private final Provider<LocalDataProvider> localDataProvider;

  public LocalDataModule_ProvideContactGroupDaoFactory(LocalDataModule module,
      Provider<LocalDataProvider> localDataProvider) {
    this.module = module;
    this.localDataProvider = localDataProvider;
  }

  @Override
  public ContactGroupDao get() {
    return provideContactGroupDao(module, localDataProvider.get());
  }

  public static LocalDataModule_ProvideContactGroupDaoFactory create(LocalDataModule module,
      Provider<LocalDataProvider> localDataProvider) {
    return new LocalDataModule_ProvideContactGroupDaoFactory(module, localDataProvider);
  }

  /**
   * Accepts an already resolved LocalDataProvider, so it can be used without a Provider wrapper.
   */
  public static ContactGroupDao provideContactGroupDao(LocalDataModule instance,
      LocalDataProvider localDataProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideContactGroupDao(localDataProvider));
  }
}

/*
 * Supplies an AgentRoleDao by calling provideAgentRoleDao on a held LocalDataModule instance, with
 * the LocalDataProvider resolved from an injected provider. Unlike the HttpModule factories, this
 * module method is an instance method, so the module object is captured at construction and reused
 * for every call.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.AgentRoleDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalDataModule_ProvideAgentRoleDaoFactory implements Factory<AgentRoleDao> {
  /**
   * Module object passed in at construction; every get() goes through this same instance.
   */
  private final LocalDataModule module;

  private final Provider<LocalDataProvider> localDataProvider;

  public LocalDataModule_ProvideAgentRoleDaoFactory(LocalDataModule module,
      Provider<LocalDataProvider> localDataProvider) {
    this.module = module;
    this.localDataProvider = localDataProvider;
  }

  @Override
  public AgentRoleDao get() {
    return provideAgentRoleDao(module, localDataProvider.get());
  }

  public static LocalDataModule_ProvideAgentRoleDaoFactory create(LocalDataModule module,
      Provider<LocalDataProvider> localDataProvider) {
    return new LocalDataModule_ProvideAgentRoleDaoFactory(module, localDataProvider);
  }

  public static AgentRoleDao provideAgentRoleDao(LocalDataModule instance,
      LocalDataProvider localDataProvider) {
    // A null DAO from the module ends in a NullPointerException rather than being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideAgentRoleDao(localDataProvider));
  }
}

/*
 * Builds a CallProviderImpl each time one is asked for, wiring it to a call repository, a call
 * network module and the shared event repository. get takes one value from each of the three
 * stored providers and passes them, in constructor order, to newInstance. Any reuse of those parts
 * across calls comes from the providers, not from this class.
 */
package com.evbelia.mobiledroid.mvvm.providers;

import com.evbelia.mobiledroid.mvvm.database.repository.CallRepositoryImpl;
import com.evbelia.mobiledroid.mvvm.database.repository.EventRepository;
import com.evbelia.mobiledroid.mvvm.network.CallNetworkModule;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallProviderImpl_Factory implements Factory<CallProviderImpl> {
  private final Provider<CallRepositoryImpl> repositoryProvider;

  private final Provider<CallNetworkModule> networkModuleProvider;

  private final Provider<EventRepository> eventRepositoryProvider;

  public CallProviderImpl_Factory(Provider<CallRepositoryImpl> repositoryProvider,
      Provider<CallNetworkModule> networkModuleProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.networkModuleProvider = networkModuleProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
  }

  @Override
  public CallProviderImpl get() {
    // The repository comes from a provider typed to the concrete CallRepositoryImpl, while the
    // event repository uses the EventRepository interface type.
    return newInstance(repositoryProvider.get(), networkModuleProvider.get(), eventRepositoryProvider.get());
  }

  public static CallProviderImpl_Factory create(Provider<CallRepositoryImpl> repositoryProvider,
      Provider<CallNetworkModule> networkModuleProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    return new CallProviderImpl_Factory(repositoryProvider, networkModuleProvider, eventRepositoryProvider);
  }

  /**
   * Static so a caller holding all three parts can build the provider without creating a factory
   * object first.
   */
  public static CallProviderImpl newInstance(CallRepositoryImpl repository,
      CallNetworkModule networkModule, EventRepository eventRepository) {
    return new CallProviderImpl(repository, networkModule, eventRepository);
  }
}

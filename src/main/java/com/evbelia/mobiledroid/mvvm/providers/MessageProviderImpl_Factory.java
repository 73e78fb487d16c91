/*
 * Builds a MessageProviderImpl each time one is asked for, wiring it to a message repository, a
 * message network module and the event repository. get takes one value from each of the three
 * stored providers and passes them to newInstance in constructor order. It mirrors the call
 * provider factory, and any sharing of parts between calls depends on the providers supplied.
 */
package com.evbelia.mobiledroid.mvvm.providers;

import com.evbelia.mobiledroid.mvvm.database.repository.EventRepository;
import com.evbelia.mobiledroid.mvvm.database.repository.MessageRepositoryImpl;
import com.evbelia.mobiledroid.mvvm.network.MessageNetworkModule;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageProviderImpl_Factory implements Factory<MessageProviderImpl> {
  private final Provider<MessageRepositoryImpl> repositoryProvider;

  private final Provider<MessageNetworkModule> networkModuleProvider;

  private final Provider<EventRepository> eventRepositoryProvider;

  public MessageProviderImpl_Factory(Provider<MessageRepositoryImpl> repositoryProvider,
      Provider<MessageNetworkModule> networkModuleProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.networkModuleProvider = networkModuleProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
  }

  @Override
  public MessageProviderImpl get() {
    // Each call asks all three providers again, so no MessageProviderImpl is cached by this
    // factory.
    return newInstance(repositoryProvider.get(), networkModuleProvider.get(), eventRepositoryProvider.get());
  }

  public static MessageProviderImpl_Factory create(Provider<MessageRepositoryImpl> repositoryProvider,
      Provider<MessageNetworkModule> networkModuleProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    return new MessageProviderImpl_Factory(repositoryProvider, networkModuleProvider, eventRepositoryProvider);
  }

  /**
   * Static entry point that constructs the provider from ready-made parts, with no provider
   * lookups.
   */
  public static MessageProviderImpl newInstance(MessageRepositoryImpl repository,
      MessageNetworkModule networkModule, EventRepository eventRepository) {
    return new MessageProviderImpl(repository, networkModule, eventRepository);
  }
}

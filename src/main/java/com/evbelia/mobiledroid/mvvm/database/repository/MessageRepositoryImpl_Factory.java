/*
 * Builds a MessageRepositoryImpl each time one is asked for, from three providers held since
 * construction: the message dao, the message converter and the chat event converter. get pulls one
 * value from each provider and passes all three to newInstance, which calls the constructor in
 * that same order. Whether repeated calls share these parts depends on the providers supplied.
 */
package com.evbelia.mobiledroid.mvvm.database.repository;

import com.evbelia.mobiledroid.mvvm.database.converter.ChatEventConverterImpl;
import com.evbelia.mobiledroid.mvvm.database.converter.MessageEventDbConverterImpl;
import com.evbelia.mobiledroid.mvvm.database.dao.MessageEventDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageRepositoryImpl_Factory implements Factory<MessageRepositoryImpl> {
  private final Provider<MessageEventDao> daoProvider;

  private final Provider<MessageEventDbConverterImpl> converterProvider;

  private final Provider<ChatEventConverterImpl> chatEventConverterProvider;

  public MessageRepositoryImpl_Factory(Provider<MessageEventDao> daoProvider,
      Provider<MessageEventDbConverterImpl> converterProvider,
      Provider<ChatEventConverterImpl> chatEventConverterProvider) {
    this.daoProvider = daoProvider;
    this.converterProvider = converterProvider;
    this.chatEventConverterProvider = chatEventConverterProvider;
  }

  @Override
  public MessageRepositoryImpl get() {
    // The argument order here must match newInstance and the constructor; the two converters have
    // different types, so a swap fails to compile instead of silently mixing them.
    return newInstance(daoProvider.get(), converterProvider.get(), chatEventConverterProvider.get());
  }

  public static MessageRepositoryImpl_Factory create(Provider<MessageEventDao> daoProvider,
      Provider<MessageEventDbConverterImpl> converterProvider,
      Provider<ChatEventConverterImpl> chatEventConverterProvider) {
    return new MessageRepositoryImpl_Factory(daoProvider, converterProvider, chatEventConverterProvider);
  }

  /**
   * Static entry point that builds the repository directly from parts the caller already holds,
   * with no provider lookup.
   */
  public static MessageRepositoryImpl newInstance(MessageEventDao dao,
      MessageEventDbConverterImpl converter, ChatEventConverterImpl chatEventConverter) {
    return new MessageRepositoryImpl(dao, converter, chatEventConverter);
  }
}

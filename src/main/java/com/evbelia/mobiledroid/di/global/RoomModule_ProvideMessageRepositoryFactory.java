/*
 * Builds MessageRepositoryImpl for Dagger from a MessageEventDao, a MessageEventDbConverterImpl
 * and a ChatEventConverterImpl, each pulled from its own Provider when get() runs. The three
 * values go to RoomModule.provideMessageRepository in the same order that the Companion variant of
 * this factory uses when it calls RoomModule.Companion. A null repository from that method becomes
 * a NullPointerException, so dependents never receive null.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.database.converter.ChatEventConverterImpl;
import com.evbelia.mobiledroid.mvvm.database.converter.MessageEventDbConverterImpl;
import com.evbelia.mobiledroid.mvvm.database.dao.MessageEventDao;
import com.evbelia.mobiledroid.mvvm.database.repository.MessageRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RoomModule_ProvideMessageRepositoryFactory implements Factory<MessageRepositoryImpl> {
  private final Provider<MessageEventDao> daoProvider;

  private final Provider<MessageEventDbConverterImpl> converterProvider;

  // This provider supplies the chat event converter, which is passed as the third argument to
  // provideMessageRepository.
  private final Provider<ChatEventConverterImpl> chatEventConverterImplProvider;

  public RoomModule_ProvideMessageRepositoryFactory(Provider<MessageEventDao> daoProvider,
      Provider<MessageEventDbConverterImpl> converterProvider,
      Provider<ChatEventConverterImpl> chatEventConverterImplProvider) {
    this.daoProvider = daoProvider;
    this.converterProvider = converterProvider;
    this.chatEventConverterImplProvider = chatEventConverterImplProvider;
  }

  @Override
  public MessageRepositoryImpl get() {
    // The providers are evaluated in order: DAO, then message converter, then chat converter. An
    // exception from one provider leaves the later ones unqueried.
    return provideMessageRepository(daoProvider.get(), converterProvider.get(), chatEventConverterImplProvider.get());
  }

  public static RoomModule_ProvideMessageRepositoryFactory create(
      Provider<MessageEventDao> daoProvider,
      Provider<MessageEventDbConverterImpl> converterProvider,
      Provider<ChatEventConverterImpl> chatEventConverterImplProvider) {
    return new RoomModule_ProvideMessageRepositoryFactory(daoProvider, converterProvider, chatEventConverterImplProvider);
  }

  public static MessageRepositoryImpl provideMessageRepository(MessageEventDao dao,
      MessageEventDbConverterImpl converter, ChatEventConverterImpl chatEventConverter) {
    return Preconditions.checkNotNullFromProvides(RoomModule.provideMessageRepository(dao, converter, chatEventConverter));
  }
}

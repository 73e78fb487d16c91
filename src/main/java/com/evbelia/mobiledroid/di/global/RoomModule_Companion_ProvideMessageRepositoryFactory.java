/*
 * Assembles MessageRepositoryImpl for Dagger from three inputs: a MessageEventDao, a
 * MessageEventDbConverterImpl and a ChatEventConverterImpl, each drawn from its own Provider.
 * get() resolves all three and hands them to RoomModule.Companion.provideMessageRepository, the
 * companion-object form that needs no RoomModule instance. The returned repository is null-checked
 * before it reaches dependents.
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
public final class RoomModule_Companion_ProvideMessageRepositoryFactory implements Factory<MessageRepositoryImpl> {
  private final Provider<MessageEventDao> daoProvider;

  private final Provider<MessageEventDbConverterImpl> converterProvider;

  // This is a third dependency; the call and event repository factories take only a DAO and one
  // converter.
  private final Provider<ChatEventConverterImpl> chatEventConverterImplProvider;

  public RoomModule_Companion_ProvideMessageRepositoryFactory(
      Provider<MessageEventDao> daoProvider,
      Provider<MessageEventDbConverterImpl> converterProvider,
      Provider<ChatEventConverterImpl> chatEventConverterImplProvider) {
    this.daoProvider = daoProvider;
    this.converterProvider = converterProvider;
    this.chatEventConverterImplProvider = chatEventConverterImplProvider;
  }

  @Override
  public MessageRepositoryImpl get() {
    // The providers are resolved left to right: DAO, then message converter, then chat converter.
    // If one throws, the later ones are never queried.
    return provideMessageRepository(daoProvider.get(), converterProvider.get(), chatEventConverterImplProvider.get());
  }

  public static RoomModule_Companion_ProvideMessageRepositoryFactory create(
      Provider<MessageEventDao> daoProvider,
      Provider<MessageEventDbConverterImpl> converterProvider,
      Provider<ChatEventConverterImpl> chatEventConverterImplProvider) {
    return new RoomModule_Companion_ProvideMessageRepositoryFactory(daoProvider, converterProvider, chatEventConverterImplProvider);
  }

  public static MessageRepositoryImpl provideMessageRepository(MessageEventDao dao,
      MessageEventDbConverterImpl converter, ChatEventConverterImpl chatEventConverter) {
    // The argument order must match the companion method's parameters: dao, converter,
    // chatEventConverter.
    return Preconditions.checkNotNullFromProvides(RoomModule.Companion.provideMessageRepository(dao, converter, chatEventConverter));
  }
}

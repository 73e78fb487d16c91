/*
 * Builds a FileTransferManager for Dagger from four providers. get() pulls a Context,
 * HistoryProvider, InstantMessageDataProvider and Distributor in that order and passes them to
 * AppModule.Companion.provideFileTransferManager. Unlike the no-argument factories, this one holds
 * its providers, so create() returns a new factory each time instead of a shared instance.
 */
package com.evbelia.mobiledroid.di.global;

import android.content.Context;

import com.evbelia.mobiledroid.data.dataprovider.remote.InstantMessageDataProvider;
import com.evbelia.mobiledroid.mvvm.bus.Distributor;
import com.evbelia.mobiledroid.mvvm.providers.HistoryProvider;
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.filetransfer.FileTransferManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_Companion_ProvideFileTransferManagerFactory implements Factory<FileTransferManager> {
  /**
   * Providers are stored rather than their values, so each dependency is resolved only when get()
   * runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<HistoryProvider> historyProvider;

  private final Provider<InstantMessageDataProvider> instantMessageDataProvider;

  private final Provider<Distributor> distributorProvider;

  public AppModule_Companion_ProvideFileTransferManagerFactory(
      Provider<Context> contextProvider, Provider<HistoryProvider> historyProvider,
      Provider<InstantMessageDataProvider> instantMessageDataProvider,
      Provider<Distributor> distributorProvider) {
    this.contextProvider = contextProvider;
    this.historyProvider = historyProvider;
    this.instantMessageDataProvider = instantMessageDataProvider;
    this.distributorProvider = distributorProvider;
  }

  @Override
  public FileTransferManager get() {
    // No result is cached, so every call asks each provider again and returns whatever the
    // companion method produces for those values.
    return provideFileTransferManager(contextProvider.get(), historyProvider.get(), instantMessageDataProvider.get(), distributorProvider.get());
  }

  public static AppModule_Companion_ProvideFileTransferManagerFactory create(
      Provider<Context> contextProvider, Provider<HistoryProvider> historyProvider,
      Provider<InstantMessageDataProvider> instantMessageDataProvider,
      Provider<Distributor> distributorProvider) {
    return new AppModule_Companion_ProvideFileTransferManagerFactory(contextProvider, historyProvider, instantMessageDataProvider, distributorProvider);
  }

  /**
   * Usable without providers when the four dependencies are already in hand, and still throws
   * NullPointerException on a null result.
   */
  public static FileTransferManager provideFileTransferManager(Context context,
      HistoryProvider historyProvider, InstantMessageDataProvider instantMessageDataProvider,
      Distributor distributor) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideFileTransferManager(context, historyProvider, instantMessageDataProvider, distributor));
  }
}

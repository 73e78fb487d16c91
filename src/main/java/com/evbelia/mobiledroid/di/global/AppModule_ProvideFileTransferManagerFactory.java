/*
 * Builds a FileTransferManager by pulling a Context, a HistoryProvider, an
 * InstantMessageDataProvider and a Distributor from four providers and handing them to
 * AppModule.provideFileTransferManager. The class keeps only the providers and never a built
 * manager, so each get() call resolves all four afresh and calls the module method again.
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

public final class AppModule_ProvideFileTransferManagerFactory implements Factory<FileTransferManager> {
  private final Provider<Context> contextProvider;

  private final Provider<HistoryProvider> historyProvider;

  private final Provider<InstantMessageDataProvider> instantMessageDataProvider;

  private final Provider<Distributor> distributorProvider;

  public AppModule_ProvideFileTransferManagerFactory(Provider<Context> contextProvider,
      Provider<HistoryProvider> historyProvider,
      Provider<InstantMessageDataProvider> instantMessageDataProvider,
      Provider<Distributor> distributorProvider) {
    this.contextProvider = contextProvider;
    this.historyProvider = historyProvider;
    this.instantMessageDataProvider = instantMessageDataProvider;
    this.distributorProvider = distributorProvider;
  }

  @Override
  public FileTransferManager get() {
    // Providers are read in the same order as the module method's parameters; if the module method
    // returns null, checkNotNullFromProvides throws instead of passing it on.
    return provideFileTransferManager(contextProvider.get(), historyProvider.get(), instantMessageDataProvider.get(), distributorProvider.get());
  }

  /**
   * Only wraps the four providers without calling them, so nothing is resolved or built until
   * get() runs.
   */
  public static AppModule_ProvideFileTransferManagerFactory create(
      Provider<Context> contextProvider, Provider<HistoryProvider> historyProvider,
      Provider<InstantMessageDataProvider> instantMessageDataProvider,
      Provider<Distributor> distributorProvider) {
    return new AppModule_ProvideFileTransferManagerFactory(contextProvider, historyProvider, instantMessageDataProvider, distributorProvider);
  }

  /**
   * Lets a caller that already holds the four dependencies build the manager directly, with the
   * same null check as get().
   */
  public static FileTransferManager provideFileTransferManager(Context context,
      HistoryProvider historyProvider, InstantMessageDataProvider instantMessageDataProvider,
      Distributor distributor) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideFileTransferManager(context, historyProvider, instantMessageDataProvider, distributor));
  }
}

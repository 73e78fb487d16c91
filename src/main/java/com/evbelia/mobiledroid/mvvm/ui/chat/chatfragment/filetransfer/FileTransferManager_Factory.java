/*
 * Builds a FileTransferManager for Dagger each time get is called, using a Context,
 * HistoryProvider, InstantMessageDataProvider and Distributor taken from four injected providers.
 * The static create method wraps the four providers into a factory. newInstance makes the
 * constructor call itself, so callers that already hold the dependencies can skip the providers.
 * Nothing is cached here, so every get call queries each provider again and constructs a new
 * manager.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.filetransfer;

import android.content.Context;

import com.evbelia.mobiledroid.data.dataprovider.remote.InstantMessageDataProvider;
import com.evbelia.mobiledroid.mvvm.bus.Distributor;
import com.evbelia.mobiledroid.mvvm.providers.HistoryProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileTransferManager_Factory implements Factory<FileTransferManager> {
  private final Provider<Context> contextProvider;

  private final Provider<HistoryProvider> historyProvider;

  private final Provider<InstantMessageDataProvider> instantMessageDataProvider;

  private final Provider<Distributor> distributorProvider;

  public FileTransferManager_Factory(Provider<Context> contextProvider,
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
    // The providers are queried in constructor-parameter order, and each one is asked anew for
    // every manager built.
    return newInstance(contextProvider.get(), historyProvider.get(), instantMessageDataProvider.get(), distributorProvider.get());
  }

  public static FileTransferManager_Factory create(Provider<Context> contextProvider,
      Provider<HistoryProvider> historyProvider,
      Provider<InstantMessageDataProvider> instantMessageDataProvider,
      Provider<Distributor> distributorProvider) {
    return new FileTransferManager_Factory(contextProvider, historyProvider, instantMessageDataProvider, distributorProvider);
  }

  public static FileTransferManager newInstance(Context context, HistoryProvider historyProvider,
      InstantMessageDataProvider instantMessageDataProvider, Distributor distributor) {
    return new FileTransferManager(context, historyProvider, instantMessageDataProvider, distributor);
  }
}

/*
 * Supplies a VoiceMailDataProvider in two steps: it asks the RemoteDataProvider provider for an
 * instance, then passes that instance to the module's provideVoiceMailDataProvider method. The
 * factory keeps no built instance, so each get() call repeats both steps and returns whatever the
 * module returns.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.VoiceMailDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RemoteDataModule_ProvideVoiceMailDataProviderFactory implements Factory<VoiceMailDataProvider> {
  /**
   * The module object whose provide method is called; a null module here would fail on the first
   * get().
   */
  private final RemoteDataModule module;

  private final Provider<RemoteDataProvider> remoteDataProvider;

  public RemoteDataModule_ProvideVoiceMailDataProviderFactory(RemoteDataModule module,
      Provider<RemoteDataProvider> remoteDataProvider) {
    this.module = module;
    this.remoteDataProvider = remoteDataProvider;
  }

  @Override
  public VoiceMailDataProvider get() {
    // The remote provider is asked before the module method runs, so an exception from it means no
    // voicemail provider is built.
    return provideVoiceMailDataProvider(module, remoteDataProvider.get());
  }

  public static RemoteDataModule_ProvideVoiceMailDataProviderFactory create(RemoteDataModule module,
      Provider<RemoteDataProvider> remoteDataProvider) {
    return new RemoteDataModule_ProvideVoiceMailDataProviderFactory(module, remoteDataProvider);
  }

  public static VoiceMailDataProvider provideVoiceMailDataProvider(RemoteDataModule instance,
      RemoteDataProvider remoteDataProvider) {
    // A null result from the module method raises a NullPointerException here instead of reaching
    // the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideVoiceMailDataProvider(remoteDataProvider));
  }
}

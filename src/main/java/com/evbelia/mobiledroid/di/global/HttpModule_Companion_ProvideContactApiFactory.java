/*
 * Produces the ContactApi by passing a Retrofit instance to
 * HttpModule.Companion.provideContactApi.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.network.api.ContactApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HttpModule_Companion_ProvideContactApiFactory implements Factory<ContactApi> {
  private final Provider<Retrofit> retrofitProvider;

  public HttpModule_Companion_ProvideContactApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ContactApi get() {
    // The constructor and create() only store the provider; Retrofit is first requested here, each
    // time an API is asked for.
    return provideContactApi(retrofitProvider.get());
  }

  public static HttpModule_Companion_ProvideContactApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new HttpModule_Companion_ProvideContactApiFactory(retrofitProvider);
  }

  public static ContactApi provideContactApi(Retrofit retrofit) {
    // A null ContactApi from the module makes checkNotNullFromProvides throw.
    return Preconditions.checkNotNullFromProvides(HttpModule.Companion.provideContactApi(retrofit));
  }
}

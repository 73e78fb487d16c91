/*
 * Obtains a ContactApi by passing the Retrofit from the provider to HttpModule.provideContactApi.
 * create() and the constructor only store the provider.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.network.api.ContactApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HttpModule_ProvideContactApiFactory implements Factory<ContactApi> {
  private final Provider<Retrofit> retrofitProvider;

  public HttpModule_ProvideContactApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ContactApi get() {
    // Retrofit is fetched fresh from the provider on each call.
    return provideContactApi(retrofitProvider.get());
  }

  public static HttpModule_ProvideContactApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new HttpModule_ProvideContactApiFactory(retrofitProvider);
  }

  public static ContactApi provideContactApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so any
    // ContactApi handed out is non-null.
    return Preconditions.checkNotNullFromProvides(HttpModule.provideContactApi(retrofit));
  }
}

/*
 * Wires the app's HTTP stack into Dagger. An app-scoped OkHttpClient carrying a logging
 * interceptor feeds an app-scoped Retrofit that also uses the shared Jackson ObjectMapper.
 * Retrofit then creates the API proxies that the network module implementations receive. Each
 * interface binding in the abstract class points at an Impl built by a provider in the companion
 * object, so a request for an interface resolves interceptor, client, mapper, Retrofit, API and
 * then Impl. The client, Retrofit and mapper live for the app component, the APIs and most network
 * modules for an activity component, and the download module for a service component.
 */
package com.evbelia.mobiledroid.di.global

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.datatype.joda.JodaModule
import com.evbelia.mobiledroid.BuildConfig
import com.evbelia.mobiledroid.di.scopes.ActivityScope
import com.evbelia.mobiledroid.di.scopes.AppScope
import com.evbelia.mobiledroid.di.scopes.ServiceScope
import com.evbelia.mobiledroid.mvvm.network.api.ContactApi
import com.evbelia.mobiledroid.mvvm.network.api.ExtWebApi
import com.evbelia.mobiledroid.mvvm.network.api.FileApi
import com.evbelia.mobiledroid.mvvm.network.api.MediaFilesApi
import com.evbelia.mobiledroid.mvvm.network.api.ServiceApi
import com.evbelia.mobiledroid.mvvm.network.modules.ContactMXNetworkModule
import com.evbelia.mobiledroid.mvvm.network.modules.ContactMXNetworkModuleImpl
import com.evbelia.mobiledroid.mvvm.network.modules.DownloadNetworkModule
import com.evbelia.mobiledroid.mvvm.network.modules.DownloadNetworkModuleImpl
import com.evbelia.mobiledroid.mvvm.network.modules.ExtWebModule
import com.evbelia.mobiledroid.mvvm.network.modules.ExtWebModuleImpl
import com.evbelia.mobiledroid.mvvm.network.modules.FileNetworkModule
import com.evbelia.mobiledroid.mvvm.network.modules.FileNetworkModuleImpl
import com.evbelia.mobiledroid.mvvm.network.modules.HistoryNetworkModule
import com.evbelia.mobiledroid.mvvm.network.modules.HistoryNetworkModuleImpl
import com.evbelia.mobiledroid.mvvm.network.modules.MediaFilesModule
import com.evbelia.mobiledroid.mvvm.network.modules.MediaFilesModuleImpl
import com.evbelia.mobiledroid.mvvm.network.modules.ServiceMXNetworkModule
import com.evbelia.mobiledroid.mvvm.network.modules.ServiceMXNetworkModuleImpl
import com.evbelia.mobiledroid.utils.UserSettings

import dagger.Binds
import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * Provides communication with backend using useful singletons
 */
@Module
abstract class HttpModule {

    /**
     * A binding maps an interface to its implementation without a factory body. Dagger takes the
     * Impl from the matching companion provider, so a request for MediaFilesModule yields the
     * MediaFilesModuleImpl built by provideMediaFilesModule.
     */
    @Binds
    @ActivityScope
    abstract fun bindMediaFilesModule(moduleImpl: MediaFilesModuleImpl): MediaFilesModule

    @Binds
    @ActivityScope
    abstract fun bindExtWebModule(moduleImpl: ExtWebModuleImpl): ExtWebModule

    @Binds
    @ActivityScope
    abstract fun bindFileNetworkModule(moduleImpl: FileNetworkModuleImpl): FileNetworkModule

    @Binds
    @ActivityScope
    abstract fun bindContactMXNetworkModule(moduleImpl: ContactMXNetworkModuleImpl) : ContactMXNetworkModule

    @Binds
    @ActivityScope
    abstract fun bindHistoryNetworkModule(moduleImpl: HistoryNetworkModuleImpl) : HistoryNetworkModule

    @Binds
    @ActivityScope
    abstract fun bindServiceMXNetworkModule(moduleImpl: ServiceMXNetworkModuleImpl) : ServiceMXNetworkModule

    /**
     * This is the only binding here tied to a service component's lifetime rather than an
     * activity's.
     */
    @Binds
    @ServiceScope
    abstract fun bindDownloadNetworkModule(moduleImpl: DownloadNetworkModuleImpl): DownloadNetworkModule

    @Module
    companion object {

        @JvmStatic
        @Provides
        @AppScope
        fun provideRetrofit(okHttpClient: OkHttpClient, mapper: ObjectMapper): Retrofit {
            // The Jackson converter is added here rather than in constructRetrofit. Request and
            // response bodies are therefore mapped by the same ObjectMapper instance the file,
            // web, service and media Impls receive.
            return constructRetrofit(okHttpClient)
                    .addConverterFactory(JacksonConverterFactory.create(mapper))
                    .build()
        }

        /**
         * Returns an unbuilt builder with the call adapter, client and base URL already set. The
         * caller must add a converter and call build(). It is not a provider, so Dagger never
         * calls it.
         */
        fun constructRetrofit(okHttpClient: OkHttpClient): Retrofit.Builder {
            // Retrofit rejects a base URL that does not end with a slash. Relative paths in the
            // API interfaces are resolved against it.
            return Retrofit.Builder()
                    // allows Observables
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .baseUrl("https://www.pbx-vendor.example/")
        }

        @JvmStatic
        @Provides
        @AppScope
        fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
            return constructHttpLoggingInterceptor()
        }


        @JvmStatic
        @Provides
        @AppScope
        fun provideOkHttpUnsafeClient(loggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
            // addInterceptor registers an application interceptor, which runs once per call. It
            // logs the request as the app built it, before OkHttp adds transport headers or
            // follows redirects.
            return constructOkHttpClient()
                    .addInterceptor(loggingInterceptor)
                    .build()
        }

        /**
         * Connect, read and write each get 30 seconds. The read timeout applies to each wait for
         * data, so a response that keeps arriving in pieces does not time out even past 30 seconds
         * in total.
         */
        fun constructOkHttpClient(): OkHttpClient.Builder {
            return OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
        }

        /**
         * In debug builds, BODY level logs request and response lines, headers and full bodies.
         * Release builds log nothing.
         */
        fun constructHttpLoggingInterceptor(): HttpLoggingInterceptor {
            return HttpLoggingInterceptor().apply {
                level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            }
        }

        /**
         * Used to convert JSON <-> POJOs
         */
        @JvmStatic
        @Provides
        @AppScope
        fun provideObjectMapper(jodaModule: JodaModule): ObjectMapper {
            // NON_NULL drops null properties on write, so an object with id 5 and a null name is
            // written as {"id":5}. With unknown-property failure turned off, a response carrying a
            // field the model class lacks is read without an exception. Retrofit's converter and
            // several Impls share this mapper, so a change here affects both paths.
            return ObjectMapper()
                    .setSerializationInclusion(JsonInclude.Include.NON_NULL)
                    // ignore unknown properties
                    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                    // add support for DateTime
                    .registerModule(jodaModule)
        }

        @JvmStatic
        @Provides
        fun provideJodaModule(): JodaModule {
            // This provider is unscoped, so each request creates a new JodaModule. The app-scoped
            // ObjectMapper asks for one only when it is first built.
            return JodaModule()
        }


        @JvmStatic
        @Provides
        @ActivityScope
        fun provideHistoryNetworkModule(): HistoryNetworkModuleImpl {
            // The history implementation takes no API, settings or mapper, so it is built with no
            // arguments.
            return HistoryNetworkModuleImpl()
        }


        @JvmStatic
        @Provides
        @ActivityScope
        fun provideContactMXNetworkModule(api: ContactApi,
                                          userSettings: UserSettings
        ): ContactMXNetworkModuleImpl {
            return ContactMXNetworkModuleImpl(api, userSettings)
        }

        @JvmStatic
        @Provides
        @ActivityScope
        fun provideFileNetworkModule(api: FileApi,
                                     userSettings: UserSettings,
                                     mapper: ObjectMapper
        ): FileNetworkModuleImpl {
            return FileNetworkModuleImpl(api, userSettings, mapper)
        }

        @JvmStatic
        @Provides
        @ServiceScope
        fun provideDownloadNetworkModule(userSettings: UserSettings): DownloadNetworkModuleImpl {
            // This module takes no Retrofit API, only UserSettings.
            return DownloadNetworkModuleImpl(userSettings)
        }

        @JvmStatic
        @Provides
        @ActivityScope
        fun provideExtWebModule(api: ExtWebApi,
                                userSettings: UserSettings,
                                mapper: ObjectMapper
        ): ExtWebModuleImpl {
            return ExtWebModuleImpl(api, userSettings, mapper)
        }

        @JvmStatic
        @Provides
        @ActivityScope
        fun provideExtWebApi(retrofit: Retrofit): ExtWebApi {
            // Retrofit.create returns a proxy that turns interface calls into HTTP requests on the
            // shared client. The activity scope caches one proxy per activity component, while the
            // Retrofit behind it stays app-wide.
            return retrofit.create(ExtWebApi::class.java)
        }

        @JvmStatic
        @Provides
        @ActivityScope
        fun provideContactApi(retrofit: Retrofit): ContactApi {
            return retrofit.create(ContactApi::class.java)
        }

        @JvmStatic
        @Provides
        @ActivityScope
        fun provideFileApi(retrofit: Retrofit): FileApi {
            return retrofit.create(FileApi::class.java)
        }

        @JvmStatic
        @Provides
        @ActivityScope
        fun provideServiceMXNetworkModule(api: ServiceApi, mapper: ObjectMapper): ServiceMXNetworkModuleImpl {
            return ServiceMXNetworkModuleImpl(api, mapper)
        }

        @JvmStatic
        @Provides
        @ActivityScope
        fun provideMXServiceApi(retrofit: Retrofit): ServiceApi {
            // Dagger matches providers by type, so this API can be defined after
            // provideServiceMXNetworkModule, which consumes it.
            return retrofit.create(ServiceApi::class.java)
        }

        @JvmStatic
        @Provides
        @ActivityScope
        fun provideMediaFilesModule(api: MediaFilesApi,
                                    mapper: ObjectMapper
        ): MediaFilesModuleImpl {
            return MediaFilesModuleImpl(api, mapper)
        }

        @JvmStatic
        @Provides
        @ActivityScope
        fun provideMediaFilesApi(retrofit: Retrofit): MediaFilesApi {
            return retrofit.create(MediaFilesApi::class.java)
        }
    }
}

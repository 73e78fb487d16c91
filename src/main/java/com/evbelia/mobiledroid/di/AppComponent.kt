/*
 * Root Dagger graph of the app, scoped AppScope and built from the app-wide, service and
 * per-activity injector modules, which injects AppContext through AndroidInjector.
 */
package com.evbelia.mobiledroid.di

import android.app.Application

import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule
import com.evbelia.mobiledroid.di.global.AppModule
import com.evbelia.mobiledroid.di.global.ServicesModule
import com.evbelia.mobiledroid.di.scopes.AppScope

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule

@AppScope
@Component(modules = [
    AppModule::class,
    ServicesModule::class,
    AndroidSupportInjectionModule::class,
    ActivityBuildingModule::class,
])
interface AppComponent: AndroidInjector<AppContext> {

    /**
     * The factory takes the Application as a bound instance, so any binding in the graph can ask
     * for Application directly.
     */
    @Component.Factory
    interface Factory {
        fun create(@BindsInstance application: Application): AppComponent
    }
}

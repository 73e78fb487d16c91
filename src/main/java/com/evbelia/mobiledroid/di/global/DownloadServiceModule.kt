/*
 * Empty Dagger module; it declares no bindings, so including it adds nothing to a graph.
 */
package com.evbelia.mobiledroid.di.global

import dagger.Module

@Module
class DownloadServiceModule

/*
 * Declares a javax.inject scope annotation, retained at runtime, for grouping scoped bindings.
 */
package com.evbelia.mobiledroid.di.scopes

import javax.inject.Scope

@Retention(AnnotationRetention.RUNTIME)
@Scope
annotation class AppScope

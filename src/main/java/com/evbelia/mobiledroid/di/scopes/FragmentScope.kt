/*
 * Marker annotation kept at runtime, so reflection can read it.
 */
package com.evbelia.mobiledroid.di.scopes

@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope

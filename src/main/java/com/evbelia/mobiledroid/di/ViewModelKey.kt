/*
 * Map key annotation: a binding marked with it goes into a multibound map keyed by the given
 * ViewModel class, which is the map DaggerViewModelFactory receives.
 */
package com.evbelia.mobiledroid.di

import androidx.lifecycle.ViewModel

import dagger.MapKey

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.reflect.KClass

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
@MapKey @MustBeDocumented
annotation class ViewModelKey(
    val value: KClass<out ViewModel>,
)

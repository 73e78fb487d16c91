/*
 * ViewModelProvider factory that builds view models from the Dagger-supplied map of view-model
 * classes to providers.
 */
package com.evbelia.mobiledroid.di.global

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject
import javax.inject.Provider

class DaggerViewModelFactory @Inject constructor(
        private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>,
    ): ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Falls back to the first registered subclass of the requested class
        val provider = creators[modelClass] ?:
            creators.entries.find { (key, _) -> modelClass.isAssignableFrom(key) }?.value ?:
            throw IllegalArgumentException("unknown model class $modelClass. " +
                        "Probably forgot to add @Bind into ViewModelModule. Za didi!")
        return try {
            // Each call asks the provider for a new instance, and any exception it throws is
            // rethrown wrapped in a RuntimeException.
            provider.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

}

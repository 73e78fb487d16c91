/*
 * Base AndroidViewModel that holds the Rx subscriptions of its subclass and exposes LiveData for
 * error text, debugging toasts and a loading flag. Disposables are registered through
 * addSubscription and are all disposed in onCleared. onErrorConsumer is meant as an Rx error
 * handler: it turns the throwable into text with parseApiException, posts that text to
 * errorLiveData and sets loading to false. setLoadingLiveData links other LiveData to the loading
 * flag, so any emission from them ends the loading state.
 */
package com.evbelia.mobiledroid.mvvm.base

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.akaita.java.rxjava2debug.RxJava2Debug
import com.evbelia.mobiledroid.comm.http.exceptions.ApiException
import com.evbelia.mobiledroid.comm.http.exceptions.NoNetworkException
import com.evbelia.mobiledroid.utils.extensions.logd

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        private const val DEFAULT_ERROR = "Something went wrong..."
    }

    val context: Context = getApplication<Application>().applicationContext

    private val subscriptions = CompositeDisposable()

    val errorLiveData = MediatorLiveData<String>()

    val debuggingToastLiveData = MediatorLiveData<String>()

    val isLoadingLiveData = MediatorLiveData<Boolean>()

    override fun onCleared() {
        logd("D_Lifecycle .onCleared()")
        // The flag is reset before disposal so that observers are not left showing progress once
        // the model is gone.
        isLoadingLiveData.postValue(false)
        clearSubscriptions()
        super.onCleared()
    }

    private fun clearSubscriptions() {
        subscriptions.apply {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    open fun showProgress() {
        isLoadingLiveData.postValue(true)
    }

    fun hideProgress() {
        isLoadingLiveData.postValue(false)
    }

    /**
     * Posts the parsed error message to errorLiveData and hides the progress.
     */
    val onErrorConsumer: Consumer<Throwable> = Consumer { throwable ->
        RxJava2Debug.getEnhancedStackTrace(throwable).printStackTrace()
        val errorMessage = parseApiException(throwable)
        errorLiveData.postValue(errorMessage)
        hideProgress()
    }

    fun setLoadingLiveData(vararg mutableLiveData: MutableLiveData<*>) {

        mutableLiveData.forEach { liveData ->
            this.isLoadingLiveData.apply {
                // MediatorLiveData throws if the same source is added again with a different
                // observer, so removing it first lets repeated calls register it again.
                removeSource(liveData)
                addSource(liveData) {
                    // Any value from the source, including null or true, posts false.
                    postValue(false)
                }
            }
        }
    }

    fun getString(resource: Int) = getApplication<Application>().resources.getString(resource)

    fun getString(resource: Int, vararg args: Any) = getApplication<Application>()
            .resources.getString(resource, *args)

    /**
     * For example, a NoNetworkException with a null message gives "Network error". ApiException is
     * read from its mMessage field, not from message.
     */
    protected fun parseApiException(throwable: Throwable): String {
        return when (throwable) {
            is ApiException -> {
                throwable.mMessage ?: "Api error"
            }
            is NoNetworkException -> {
                throwable.message ?: "Network error"
            }
            else -> throwable.message ?: DEFAULT_ERROR
        }
    }

    fun Disposable.addSubscription(): Boolean {
        // Once onCleared has disposed the composite, add disposes the given Disposable at once and
        // returns false.
        return subscriptions.add(this)
    }

    /**
     * The extension compiles to a JVM method addSubscription(Disposable), so this overload needs a
     * different JVM name to avoid a signature clash.
     */
    @JvmName("addDisposable")
    fun addSubscription(disposable: Disposable): Boolean = disposable.addSubscription()
}

/*
 * Contract for uploading a profile picture and logging in, each returned as an RxJava Flowable.
 */
package com.evbelia.mobiledroid.mvvm.network.modules

import io.reactivex.Flowable

interface ContactMXNetworkModule {
    fun uploadProfilePicture(byteArray: ByteArray): Flowable<Any>
    fun authentification(userLogin: String, password: String): Flowable<String>
}

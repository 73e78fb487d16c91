/*
 * Stage of a load, carried by Resource as its status.
 */
package com.evbelia.mobiledroid.utils

enum class LoadingStatus {
    SUCCESS,
    ERROR,
    LOADING
}

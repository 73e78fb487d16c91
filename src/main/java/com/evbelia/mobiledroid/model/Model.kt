/*
 * Generic contract giving an object a mutable id of type T.
 */
package com.evbelia.mobiledroid.model

interface Model<T> {
    var id: T
}

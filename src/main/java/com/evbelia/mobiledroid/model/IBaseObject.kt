/*
 * Combines an identifiable Model with Parcelable and adds a mutable isMarkUpdate flag.
 */
package com.evbelia.mobiledroid.model

import android.os.Parcelable

interface IBaseObject<T> : Model<T>, Parcelable {
    var isMarkUpdate: Boolean
}

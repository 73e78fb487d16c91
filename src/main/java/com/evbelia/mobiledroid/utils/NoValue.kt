/*
 * Single-value enum, used as a type that carries no information.
 */
package com.evbelia.mobiledroid.utils

enum class NoValue {
    VOID
}

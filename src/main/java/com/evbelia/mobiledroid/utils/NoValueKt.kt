/*
 * Wraps any receiver, null included, in an Optional.
 */
@file:JvmName("NoValueKt")

package com.evbelia.mobiledroid.utils

fun <T> T.asOptional(): Optional<T> = Optional(this)

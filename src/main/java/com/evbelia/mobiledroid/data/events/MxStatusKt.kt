/*
 * Joins an MxStatus set with "|"; parsePipeDelimitedList reads the output back to the same set.
 */
@file:JvmName("MxStatusKt")

package com.evbelia.mobiledroid.data.events

import java.util.EnumSet

fun EnumSet<MxStatus>.toPipeDelimitedList(): String = joinToString("|")

/*
 * Joins a Client set with "|", in declaration order, using each constant's name.
 */
@file:JvmName("ClientKt")

package com.evbelia.mobiledroid.data.events

import java.util.EnumSet

fun EnumSet<Client>.toPipeDelimitedList(): String = joinToString("|")

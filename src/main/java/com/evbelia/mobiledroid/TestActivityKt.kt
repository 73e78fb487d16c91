/*
 * Formats a byte count as a short, readable file size, showing null as zero.
 */
@file:JvmName("TestActivityKt")

package com.evbelia.mobiledroid

import android.content.Context
import android.text.format.Formatter

fun getFormattedFileSize(context: Context, size: Long?): String {
    return Formatter.formatShortFileSize(context, size ?: 0L)
}

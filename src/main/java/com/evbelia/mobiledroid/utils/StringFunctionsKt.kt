/*
 * Small parsers that pull an id, initials or a group out of strings.
 */
@file:JvmName("StringFunctionsKt")

package com.evbelia.mobiledroid.utils

import java.util.regex.Pattern

internal fun extractConferenceId(rawString: String): String? {
    // [^\D] matches a digit, so the first run of digits wins: "room 42-7" gives "42".
    val regex = Pattern.compile("([^\\D]+)")
    val matcher = regex.matcher(rawString)
    return if (matcher.find())
        matcher.group(1)
    else null
}

internal fun getInitials(rawString: String): String {
    var initialStr = ""
    // Collects the first character of each word and keeps two: "hello big world" gives "hb".
    val matcher = Pattern.compile("\\b[a-zA-Z0-9А-Яа-я]").matcher(rawString)
    while (matcher.find()) {
        initialStr += matcher.group()
    }
    return initialStr.take(2)
}

internal fun extractCallGroup(rawString: String?): String? {
    val group = rawString?.split("-")
    return group?.getOrNull(0)
}

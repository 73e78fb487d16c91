/*
 * Declares an empty interface, HistoryItemDbConverter, with no members.
 */
package com.evbelia.mobiledroid.mvvm.database.converter

interface HistoryItemDbConverter

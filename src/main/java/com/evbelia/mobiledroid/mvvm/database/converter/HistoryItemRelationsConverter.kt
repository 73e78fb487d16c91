/*
 * Empty marker interface implemented by the history item relations converter.
 */
package com.evbelia.mobiledroid.mvvm.database.converter

interface HistoryItemRelationsConverter

/*
 * Deprecated empty interface; it points callers to CallAndMessageDbConverter instead.
 */
package com.evbelia.mobiledroid.mvvm.database.converter

@Deprecated("Use CallAndMessageDbConverter instead")
interface EventDbConverter

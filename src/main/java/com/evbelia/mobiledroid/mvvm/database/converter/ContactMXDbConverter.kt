/*
 * Declares an empty interface that ContactMXDbConverterImpl implements alongside BaseConverter.
 */
package com.evbelia.mobiledroid.mvvm.database.converter

interface ContactMXDbConverter

package com.evbelia.mobiledroid.utils

/**
 * Carries a value that may be null through RxJava 2 streams, which reject null items.
 */
class Optional<out T>(val value: T?)

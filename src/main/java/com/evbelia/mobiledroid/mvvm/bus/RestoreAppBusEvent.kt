package com.evbelia.mobiledroid.mvvm.bus

/**
 * Message sent via RxBus to restore app functionality.
 */
class RestoreAppBusEvent

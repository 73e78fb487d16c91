package com.evbelia.mobiledroid.mvvm.bus

/**
 * Message sent via RxBus to refresh
 * Activity Stream screen.
 */
class UpdateActivityStreamBusEvent

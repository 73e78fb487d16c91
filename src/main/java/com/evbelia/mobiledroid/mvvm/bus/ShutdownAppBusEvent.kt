package com.evbelia.mobiledroid.mvvm.bus

/**
 * message sent via RxBus to inform app components about app being shut down
 */
class ShutdownAppBusEvent

package com.evbelia.mobiledroid.mvvm.bus

/**
 * message sent via RxBus that media state
 * has changed (video, audio etc.)
 */
class SipMediaChangeEvent

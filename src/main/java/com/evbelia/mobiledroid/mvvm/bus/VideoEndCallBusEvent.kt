package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.janus.model.WebRtcStream

/**
 * Message sent via RxBus when video stream should close.
 */
class VideoEndCallBusEvent(val stream: WebRtcStream)

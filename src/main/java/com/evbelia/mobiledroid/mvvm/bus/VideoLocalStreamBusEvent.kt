package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.janus.model.WebRtcStream

/**
 * Message sent via RxBus when new local video stream should be shown.
 */
class VideoLocalStreamBusEvent(val stream: WebRtcStream)

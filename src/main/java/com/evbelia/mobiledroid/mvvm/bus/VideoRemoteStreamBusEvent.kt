package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.janus.model.WebRtcStream

/**
 * Message sent via RxBus when new remote video stream should be shown.
 */
class VideoRemoteStreamBusEvent(val stream: WebRtcStream)

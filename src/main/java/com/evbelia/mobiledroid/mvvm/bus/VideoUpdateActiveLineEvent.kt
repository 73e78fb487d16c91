package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.janus.model.Callee

/**
 * Message sent via RxBus to update the active video line.
 */

class VideoUpdateActiveLineEvent(val callee: Callee)

/*
 * Wraps an ExtWebEventBasic in a cancellation bus event.
 */
package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.event.ExtWebEventBasic

class ExtWebCanceledBusEvent(val info: ExtWebEventBasic)

/*
 * Wraps a single CallInfo so it can be posted on the bus.
 */
package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.CallInfo

class CallUpdateActiveLineInfo(val callInfo: CallInfo)

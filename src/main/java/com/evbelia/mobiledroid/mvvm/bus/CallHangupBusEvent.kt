/*
 * Carries a possibly null PhoneLineId as a bus event.
 */
package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.phoneline.PhoneLineId

class CallHangupBusEvent(val phoneLineId: PhoneLineId?)

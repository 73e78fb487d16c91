/*
 * Carries a hold flag and a non-null PhoneLineId in a bus event.
 */
package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.phoneline.PhoneLineId

class HeldRetrievedBusEvent(val isOnHold: Boolean, val phoneLineId: PhoneLineId)

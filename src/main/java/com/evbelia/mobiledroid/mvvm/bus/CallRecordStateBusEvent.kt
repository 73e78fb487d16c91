/*
 * Carries two recording flags and a non-null PhoneLineId for one phone line.
 */
package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.phoneline.PhoneLineId

class CallRecordStateBusEvent(val isActive: Boolean, val isAvailable: Boolean, val phoneLineId: PhoneLineId)

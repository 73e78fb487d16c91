/*
 * Bus event that carries the ParkedCall reported as added.
 */
package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.ParkedCall

class ParkCallAddedBusEvent(
        val parkedCall: ParkedCall
)

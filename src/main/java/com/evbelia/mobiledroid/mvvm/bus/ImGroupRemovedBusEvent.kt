package com.evbelia.mobiledroid.mvvm.bus

/**
 * IM Group was removed
 */
class ImGroupRemovedBusEvent(val imGroupId: String)

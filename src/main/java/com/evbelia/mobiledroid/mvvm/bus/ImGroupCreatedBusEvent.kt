package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.instantmessage.IMGroup

/**
 * IM Group has been created
 */
class ImGroupCreatedBusEvent(val imGroup: IMGroup)

package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.instantmessage.ContactGroup

/**
 * User has been removed from an IM Group
 */
class ImGroupUserRemovedBusEvent(val contactGroup: ContactGroup)

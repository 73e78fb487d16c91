package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.instantmessage.ContactGroup

/**
 * User has been added to an IM Group
 */
class ImGroupUserAddedBusEvent(val contactGroup: ContactGroup)

package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.instantmessage.ContactGroup

/**
 * ContactGroup users event
 */
class ImGroupUsersBusEvent(val contactGroups: List<ContactGroup>)

/*
 * Carries a single Int value as a bus event payload.
 */
package com.evbelia.mobiledroid.mvvm.bus

class ContactInfoBusEvent(val value: Int)

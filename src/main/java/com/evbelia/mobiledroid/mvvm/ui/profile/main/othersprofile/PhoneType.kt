/*
 * Names the phone fields that makeCall can dial: business, mobile or work.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile

enum class PhoneType {
    BUSINESS, MOBILE, WORK
}

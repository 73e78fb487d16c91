/*
 * Holds shared constants: two package names, a page size of 40, a database name and version,
 * storage folder names, and a minimum phone number length.
 */
package com.evbelia.mobiledroid.utils.kotlin_alternatives

val PROJECT_PACKAGES= arrayOf(
    "com.evbelia.mobiledroid.app",
    "com.evbelia.mobiledroid.sip")


const val PAGE_LIMIT= 40
const val ROOM_NAME= "zu-db"
const val ROOM_VERSION= 3

const val STORAGE_FOLDER_PREFIX= "Evbelia"
const val DIRECTORY_GREETINGS= "Greetings"
const val DIRECTORY_FILETRANSFER= "Filetransfer"
const val DIRECTORY_VOICEMAILS= "Voicemails"


const val MIN_PHONE_NUMBER_LENGTH= 7

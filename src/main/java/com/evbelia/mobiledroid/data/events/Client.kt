/*
 * Turns a pipe-delimited string of client types into an EnumSet of Client. Tokens must equal a
 * constant's lower-case name. Unknown or upper-case tokens are skipped, and null input gives an
 * empty set.
 */
package com.evbelia.mobiledroid.data.events

import java.util.EnumSet
import java.util.Locale

// Types of clients that can be connected.
enum class Client {
    MOBILE,
    ZAC,
    MXIE,
    PHONE,
    DESKTOP,
    CRM,
    CRVIEW;

    companion object {

        @JvmStatic
        fun parsePipeDelimitedList(string: String?): EnumSet<Client> =
                if (string == null) EnumSet.noneOf(Client::class.java)
                else listToEnumSet(string.split("|"))

        private fun listToEnumSet(list: List<String>): EnumSet<Client> {
            val modes: EnumSet<Client> = EnumSet.noneOf(Client::class.java)
            list.forEach { value: String ->
                byName(value)?.also { client ->
                    modes.add(client)
                }
            }
            return modes
        }

        // Matches against the lower-case form of the constant name
        fun byName(name: String): Client? {
            for (client in values()) {
                if (name == client.name.toLowerCase(Locale.ROOT)) return client
            }
            return null
        }
    }
}

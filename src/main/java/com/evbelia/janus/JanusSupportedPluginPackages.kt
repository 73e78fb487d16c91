package com.evbelia.janus

/**
 * The gateway plugins this client attaches to; toString gives the package name the gateway knows
 * the plugin by.
 */
enum class JanusSupportedPluginPackages(private val packageName: String) {
    JANUS_SIP("janus.plugin.sip");

    override fun toString(): String {
        return packageName
    }
}

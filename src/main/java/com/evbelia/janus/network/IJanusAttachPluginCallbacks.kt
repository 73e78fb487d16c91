/*
 * Contract for a finished plugin attach, which receives the server reply, the plugin kind and that
 * plugin's callbacks.
 */
package com.evbelia.janus.network

import com.evbelia.janus.JanusSupportedPluginPackages
import org.json.JSONObject

interface IJanusAttachPluginCallbacks : IJanusCallbacks {
    fun attachPluginSuccess(obj: JSONObject, plugin: JanusSupportedPluginPackages, callbacks: IJanusPluginCallbacks)
}

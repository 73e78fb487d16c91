package com.evbelia.mobiledroid.data.services.system;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.data.services.MediaService;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the app's media service wrappers, looked up by name like Android system services:
 * MediaService.MEDIA_SERVICE gives the MediaService (the Janus/WebRTC wrapper) and
 * SipServiceWrapper.SIP_SERVICE the pjsua2 wrapper. Each is created once, on first lookup, with
 * the application context. An unknown name gives null.
 */
public class SystemServiceWrapper {

    private static final Map<String, Object> services = new HashMap<>();

    private SystemServiceWrapper() {
    }

    public static synchronized Object getService(String name) {
        Object service = services.get(name);
        if (service == null) {
            if (MediaService.MEDIA_SERVICE.equals(name)) {
                service = new JanusServiceWrapper(AppContext.getAppContext());
            } else if (SipServiceWrapper.SIP_SERVICE.equals(name)) {
                service = new SipServiceWrapper(AppContext.getAppContext());
            } else {
                return null;
            }
            services.put(name, service);
        }
        return service;
    }
}

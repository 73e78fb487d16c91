/*
 * Keeps one process-wide EglBase with a dummy pbuffer surface made current, created on first use
 * and shared by renderers; destroyEgl releases it and clears the field so the next getEgl builds a
 * new one.
 */
package com.evbelia.janus

import android.util.Log
import org.webrtc.EglBase

object EglCreator {
    private var rootEglBase: EglBase? = null

    /**
     * Object init runs on first access, so the context is created eagerly.
     */
    init {
        Log.i("EglCreator", "Create EglBase context")
        getEgl()
    }

    fun getEgl(): EglBase {
        Log.i("EglCreator", "Get EGL instance:$rootEglBase")
        if (rootEglBase == null) {
            rootEglBase = EglBase.create()
            rootEglBase?.createDummyPbufferSurface()
            rootEglBase?.makeCurrent()
        }
        Log.i("EglCreator", "Get EGL instance2:$rootEglBase")
        return rootEglBase!!
    }

    fun destroyEgl() {
        Log.i("EglCreator", "Get EGL instance release :$rootEglBase")
        rootEglBase?.let {
            it.detachCurrent()
            it.release()
            it.releaseSurface()
            rootEglBase = null
        }
    }
}

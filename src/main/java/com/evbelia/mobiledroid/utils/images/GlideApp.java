package com.evbelia.mobiledroid.utils.images;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * What Glide's annotation processor generates for EvbeliaGlideModule, reduced to the members the
 * app calls. Requests made through it are GlideRequest instances.
 */
public final class GlideApp {

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    private GlideApp() {
    }
}

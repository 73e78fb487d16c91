/*
 * Glide module that sends GlideUrl image loads through the app's OkHttp-based loader. The
 * GlideModule annotation makes Glide generate the GlideApp entry point used elsewhere.
 */
package com.evbelia.mobiledroid.utils.images;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.evbelia.mobiledroid.mvvm.network.okhttp_glide.EvbeliaOkHttpUrlLoader;

import java.io.InputStream;

import okhttp3.OkHttpClient;

@GlideModule
public class EvbeliaGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // A new client built with OkHttp defaults, with no interceptors or custom timeouts, backs
        // the loader.
        OkHttpClient client = new OkHttpClient.Builder().build();
        registry.append(GlideUrl.class, InputStream.class, new EvbeliaOkHttpUrlLoader.Factory(client));
    }
}

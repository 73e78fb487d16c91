/*
 * A Glide RequestBuilder whose overridden options return GlideRequest, so calls chained after them
 * keep this type; GlideRequests creates it through the package-private constructor.
 */
package com.evbelia.mobiledroid.utils.images;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Generated-style RequestBuilder; options the app chains on it keep the GlideRequest type.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        // The base class returns this same builder, so the cast only narrows the static type.
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }
}

/*
 * A RequestManager that hands out GlideRequest builders: as() is where each builder is made, and
 * the load overloads narrow their return type on top of it.
 */
package com.evbelia.mobiledroid.utils.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Generated-style RequestManager whose builders are GlideRequest; Glide creates it through the
 * factory of GeneratedAppGlideModuleImpl.
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        // glide and context are the inherited RequestManager fields, so each builder is tied to
        // this manager.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequest<Drawable> load(Bitmap bitmap) {
        // The base load goes through as(Drawable.class), which here builds a GlideRequest, so this
        // cast and the one in load(Object) hold.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @Override
    public GlideRequest<Drawable> load(Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }
}

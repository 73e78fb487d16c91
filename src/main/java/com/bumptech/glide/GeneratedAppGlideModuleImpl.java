/*
 * Adapts the app's Glide module to the hooks Glide calls on its generated module: options,
 * component registration and the manifest-parsing flag go straight to one EvbeliaGlideModule
 * instance, no discovered modules are excluded, and request managers are built as GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.module.AppGlideModule;
import com.evbelia.mobiledroid.utils.images.EvbeliaGlideModule;
import com.evbelia.mobiledroid.utils.images.GlideRequests;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor generates for the app's @GlideModule: Glide loads this class
 * by name, applies EvbeliaGlideModule through it and builds GlideRequests as request managers.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * Created once in the constructor and used by every delegating override, so options and
     * components come from the same module instance.
     */
    private final AppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new EvbeliaGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set leaves every other discovered module in place.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference matches the factory's signature, so each request manager Glide
        // creates is a GlideRequests.
        return GlideRequests::new;
    }
}

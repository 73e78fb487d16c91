/*
 * Base for the app's loaders: on start it redelivers whatever getDeliveredObject returns, and
 * forces a new background load when content changed or nothing is cached.
 */
package com.evbelia.mobiledroid.data.loaders;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

public abstract class BaseLoader<T> extends AsyncTaskLoader {

    public BaseLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        if (getDeliveredObject() != null) {
            deliverResult((T) getDeliveredObject());
        }
        // takeContentChanged also clears the changed flag, so one change causes one reload.
        if (takeContentChanged() || getDeliveredObject() == null) {
            forceLoad();
        }
    }

    /**
     * Return the cached result, or null to force a load on every start.
     */
    protected abstract Object getDeliveredObject();
}

/*
 * Base for RecyclerView adapters that send clicks on item views to one shared
 * OnActionItemClickListener, along with the view's resource id and the item. Subclasses call
 * addListener or addLongClickListener while binding, and the owner sets the listener with
 * setOnActionItemClickListener.
 */
package com.evbelia.mobiledroid.data.adapters;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession;

public abstract class ItemListenerAdapter<T> extends RecyclerView.Adapter {
    /**
     * May be null; both handlers check it at event time, so it can be set after the listeners are
     * attached.
     */
    protected ActionListenerAdapter.OnActionItemClickListener actionItemClickListener;

    /**
     * The context argument is accepted but not stored.
     */
    public ItemListenerAdapter(Context context) {}

    public void setOnActionItemClickListener(ActionListenerAdapter.OnActionItemClickListener<PhoneLineSession> onActionItemClickListener) {
        this.actionItemClickListener = onActionItemClickListener;
    }

    /**
     * Also makes the view visible, so callers need not do so.
     */
    protected void addListener(View view, final int resourceId, final T tag) {
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionItemClickListener != null) {
                    actionItemClickListener.onItemClick(resourceId, tag);
                }
            }
        });
    }

    protected void addLongClickListener(View view, final int resourceId, final T tag) {
        view.setVisibility(View.VISIBLE);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (actionItemClickListener != null) {
                    actionItemClickListener.onItemClick(resourceId, tag);
                }

                // Returning false leaves the long press unconsumed, so the view's normal
                // long-press handling still runs.
                return false;
            }
        });
    }

    /**
     * The interface On action item click listener.
     *
     * @param <T> the type parameter
     */
    public interface OnActionItemClickListener<T> {
        /**
         * On item click.
         *
         * @param resourceId the resource id
         * @param tag        the tag
         */
        void onItemClick(int resourceId, T tag);
    }
}

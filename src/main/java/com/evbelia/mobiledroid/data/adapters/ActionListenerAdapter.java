package com.evbelia.mobiledroid.data.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * This class effectively adds the functionality of "listener for some item inside
 * whole item view". It provides a way to pass this event by using {@link OnActionItemClickListener}.
 * To catch some event on an item just use {@link OnActionItemClickListener} in your
 * activity.
 * @param <T> the type of item that is listened for.
 *
 */
public abstract class ActionListenerAdapter<T> extends ArrayAdapter<T> {
    /**
     * Read at click time, so a listener set after rows are bound still receives their clicks.
     */
    protected OnActionItemClickListener<T> actionItemClickListener;

    public ActionListenerAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener<T> actionItemClickListener) {
        this.actionItemClickListener = actionItemClickListener;
    }

    /**
     * Makes the view visible and reports a click as onItemClick(resourceId, tag). With no listener
     * set, the click is ignored.
     */
    protected void addListener(View component, final int resourceId, final T tag) {
        component.setVisibility(View.VISIBLE);
        component.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionItemClickListener != null) {
                    actionItemClickListener.onItemClick(resourceId, tag);
                }
            }
        });
    }

    protected void addLongClickListener(View component, final int resourceId, final T tag) {
        component.setVisibility(View.VISIBLE);
        component.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (actionItemClickListener != null) {
                    actionItemClickListener.onItemClick(resourceId, tag);
                }
                // Returning false leaves the long click unconsumed, so the view may still deliver
                // its normal click.
                return false;
            }
        });
    }

    /**
     * An on click action listener for the item.
     */
    public static interface OnActionItemClickListener<T> {

        /**
         * componentId is the resourceId given to addListener or addLongClickListener. Short and
         * long clicks arrive here the same way.
         */
        void onItemClick(int componentId, T item);
    }
}

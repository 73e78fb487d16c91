/*
 * Feeds the parked-call rows from the shared parked-call map in DataHolder; the adapter keeps no
 * list of its own. put, remove and clear edit that map, redraw every row, and then broadcast
 * PARK_CALL_UPDATE to the registered controllers. ParkedCallHolder calls the abstract
 * onItemPickUp, so each subclass defines what picking up a call does.
 */
package com.evbelia.mobiledroid.data.adapters.parkedcalls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.holder.DataHolder;
import com.evbelia.mobiledroid.model.ParkedCall;

@Deprecated
public abstract class ParkedCallListAdapterOld extends RecyclerView.Adapter<ParkedCallHolder> {

    static class ViewHolder {
        TextView itemId;
        TextView itemTitle;
        TextView itemParkedBy;
        TextView itemReceivedTime;
        ImageView itemPickup;
    }

    private ViewHolder viewHolder;
    private Context context;

    public ParkedCallListAdapterOld(Context c) {
        context = c;
    }

    @Override
    public ParkedCallHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parked_call_list, parent, false);
        // Passes this adapter to each holder so that the holder's pickup icon can reach
        // onItemPickUp.
        return new ParkedCallHolder(context, itemView, this);
    }

    @Override
    public void onBindViewHolder(ParkedCallHolder holder, int position) {
        // Finds the row's call by copying all of the map's keys into an array and taking the key
        // at this position. Row order therefore follows the map's iteration order, and each bind
        // copies every key. For example, keys {"a","b","c"} at position 1 give "b".
        holder.bindParkedCall(DataHolder.getInstance().getParkedCallMap().get(
                DataHolder.getInstance().getParkedCallMap().keySet().toArray()[position]));
    }

    @Override
    public int getItemCount() {
        return DataHolder.getInstance().getParkedCallMap().size();
    }

    @Deprecated
    public static synchronized int getSize() {
        // Static synchronized, so this locks the class object. put, remove and clear lock the
        // adapter instance instead, so the two do not exclude each other.
        return DataHolder.getInstance().getParkedCallMap().size();
    }

    /**
     * An existing key is overwritten, so the row count stays the same.
     */
    public synchronized void put(String key, ParkedCall parkedCall) {
        DataHolder.getInstance().getParkedCallMap().put(key, parkedCall);
        // Redraws every row because the changed position is not known.
        notifyDataSetChanged();
        // Runs after the redraw request, so controllers see the map already changed.
        AppContext.getObservable().notifyControllers(ControllerObservable.Message.PARK_CALL_UPDATE);
    }

    public synchronized void remove(String key) {
        DataHolder.getInstance().getParkedCallMap().remove(key);
        notifyDataSetChanged();
        AppContext.getObservable().notifyControllers(ControllerObservable.Message.PARK_CALL_UPDATE);
    }

    public synchronized void clear() {
        DataHolder.getInstance().getParkedCallMap().clear();
        notifyDataSetChanged();
        AppContext.getObservable().notifyControllers(ControllerObservable.Message.PARK_CALL_UPDATE);
    }

    /**
     * Called from a row's pickup icon with that row's bound call.
     */
    protected abstract void onItemPickUp(ParkedCall parkedCall);
}

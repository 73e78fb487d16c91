/*
 * Feeds a RecyclerView from the parked-call map in DataHolder rather than from a list of its own.
 * Rows, counts and changes all go through that shared map. Each change method edits the map and
 * then asks for a full rebind. Subclasses supply onItemPickUp, which each row's pickup icon calls
 * with its bound call.
 */
package com.evbelia.mobiledroid.data.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.holder.DataHolder;
import com.evbelia.mobiledroid.model.ParkedCall;

/**
 * Adapter to represent list of Parked Calls.
 */
public abstract class ParkedCallListAdapter extends RecyclerView.Adapter<ParkedCallHolder> {

    private Context context;
    private ViewHolder viewHolder;

    public ParkedCallListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ParkedCallHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parked_call_list, parent, false);

        // The adapter is passed in so the holder can forward pickup taps to onItemPickUp.
        return new ParkedCallHolder(context, view, ParkedCallListAdapter.this);
    }

    @Override
    public void onBindViewHolder(ParkedCallHolder holder, int position) {
        // Turns the position into a key by copying the key set into an array on every bind. Row
        // order is therefore the map's iteration order.
        ParkedCall parkedCall = DataHolder.getInstance().getParkedCallMap().get(DataHolder.getInstance().getParkedCallMap().keySet().toArray()[position]);
        holder.bindParkedCall(parkedCall);
    }

    @Override
    public int getItemCount() {
        return DataHolder.getInstance().getParkedCallMap().size();
    }

    /**
     * Static so callers can read the parked-call count without an adapter instance. It counts the
     * same map as getItemCount.
     */
    public static synchronized int getSize() {
        return DataHolder.getInstance().getParkedCallMap().size();
    }

    /**
     * Keyed by callId, so putting an existing key replaces that row instead of adding one.
     */
    public synchronized void put(String callId, ParkedCall parkedCall) {
        DataHolder.getInstance().getParkedCallMap().put(callId, parkedCall);
        notifyDataSetChanged();
    }

    /**
     * Calls notifyDataSetChanged even when no entry had that key.
     */
    public synchronized void remove(String parkId) {
        DataHolder.getInstance().getParkedCallMap().remove(parkId);
        notifyDataSetChanged();
    }

    public synchronized void clear() {
        DataHolder.getInstance().getParkedCallMap().clear();
        notifyDataSetChanged();
    }

    /**
     * Hook for the pickup icon, called with the call bound to the tapped row.
     */
    protected abstract void onItemPickUp(ParkedCall parkedCall);

    static class ViewHolder {
        TextView itemId;
        TextView itemTitle;
        TextView itemParkedBy;
        TextView itemReceivedTime;
        ImageView itemPickup;
    }
}

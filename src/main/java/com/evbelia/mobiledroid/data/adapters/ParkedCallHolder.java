/*
 * Shows one parked call in a row: its park id, caller name, who parked it and the park time as
 * short date and time. The pickup icon sends the most recently bound call to the owning adapter's
 * onItemPickUp.
 */
package com.evbelia.mobiledroid.data.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.model.ParkedCall;

import java.text.DateFormat;

/**
 * Holder for Parked Call item.
 */
public class ParkedCallHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context;

    private final TextView itemId;
    private final TextView itemTitle;
    private final TextView itemParkedBy;
    private final TextView itemReceivedTime;
    private final ImageView itemPickup;

    /**
     * Set on each bind. The pickup listener reads it at click time, so a recycled row always acts
     * on the call it currently shows.
     */
    private ParkedCall parkedCall;

    public ParkedCallHolder(Context context, View itemView, final ParkedCallListAdapter adapter) {
        super(itemView);
        this.context = context;

        itemId = itemView.findViewById(R.id.item_parked_call_id);
        itemTitle = itemView.findViewById(R.id.item_parked_call_title);
        itemParkedBy = itemView.findViewById(R.id.item_parked_call_by);
        itemReceivedTime = itemView.findViewById(R.id.item_parked_call_time);

        itemPickup = itemView.findViewById(R.id.item_parked_call_pickup);

        itemPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field when the click happens, not when the listener is made, so it
                // follows rebinding.
                adapter.onItemPickUp(parkedCall);
            }
        });

        itemView.setOnClickListener(this);
    }

    public void bindParkedCall(ParkedCall parked) {
        this.parkedCall = parked;

        // Uses the device's default locale with SHORT styles for both date and time.
        String time = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(parked.getParkedTime());

        itemId.setText(parked.getParkId());
        itemTitle.setText(parked.getCallerName());
        itemParkedBy.setText(parked.getParkedBy());
        itemReceivedTime.setText(time);
    }

    @Override
    public void onClick(View view) {

    }
}

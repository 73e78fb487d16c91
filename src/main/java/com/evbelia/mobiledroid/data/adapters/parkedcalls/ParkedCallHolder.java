/*
 * Shows one parked call as a list row and relays taps on its pickup icon to the owning adapter.
 * The constructor looks up the row's four text views and the pickup icon once. bindParkedCall
 * fills those views each time the row is reused for another call. The pickup listener reads
 * whatever call was bound last, so a row must be bound before its icon is tapped. Clicks on the
 * rest of the row are routed to this holder's onClick.
 */
package com.evbelia.mobiledroid.data.adapters.parkedcalls;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.model.ParkedCall;

import java.text.DateFormat;

@Deprecated
public class ParkedCallHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final TextView itemId;
    private final TextView itemTitle;
    private final TextView itemParkedBy;
    private final TextView itemReceivedTime;
    private final ImageView itemPickup;

    private Context context;
    /**
     * Replaced on every bind and null until the first bind. The pickup listener reads this field
     * when the tap happens rather than capturing a value, so a recycled row always hands over the
     * call it currently shows.
     */
    private ParkedCall parkedCall;

    /**
     * Constructor.
     *
     * @param itemView view
     */
    public ParkedCallHolder(Context context, View itemView, ParkedCallListAdapterOld adapter) {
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
                // Passes the current bound call to the adapter subclass, which decides what pickup
                // means.
                adapter.onItemPickUp(parkedCall);
            }
        });

        // onClick below has an empty body, so a tap anywhere on the row except the pickup icon has
        // no effect.
        itemView.setOnClickListener(this);
    }

    /**
     * Bind parked call.
     *
     * @param parkedCall the parked call
     */
    public void bindParkedCall(ParkedCall parkedCall) {
        this.parkedCall = parkedCall;
        // Formats the parked time with short date and short time styles in the device's default
        // locale. The formatter is rebuilt on each bind.
        String timestampToDate = DateFormat.getDateTimeInstance(
                DateFormat.SHORT, DateFormat.SHORT).format(parkedCall.getParkedTime()).toString();
        itemId.setText(parkedCall.getParkId());
        itemTitle.setText(parkedCall.getCallerName());
        itemParkedBy.setText(parkedCall.getParkedBy());
        itemReceivedTime.setText(timestampToDate);
    }

    @Override
    public void onClick(View view) {
    }
}

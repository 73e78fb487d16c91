/*
 * Lists the PhoneLineManager's phone line sessions, one PhoneLineSessionHolder row per line. Each
 * bind looks the line up freshly from the manager. The active flag is passed into every bind and
 * decides whether the current view line looks selected or disabled.
 */
package com.evbelia.mobiledroid.data.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession;

/**
 * Adapter to represent list of phone line sessions.
 */
public class PhoneLineSessionAdapter extends ItemListenerAdapter<PhoneLineSession> {

    private Context context;
    /**
     * Starts true. A change only shows once rows are bound again.
     */
    private boolean active = true;

    public PhoneLineSessionAdapter(Context context) {
        super(context);

        this.context = context;
    }

    @Override
    public PhoneLineSessionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_line_session_list, parent, false);

        return new PhoneLineSessionHolder(context, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Takes a fresh array of line ids on every bind, and the position indexes into it.
        Object[] lines = PhoneLineManager.getInstance().getPhoneLines().toArray();

        // The row count comes from getSessionCount while this lookup uses getPhoneLines. A
        // position past the array's end leaves the row unbound rather than throwing.
        if (position < lines.length) {
            PhoneLineId id = (PhoneLineId) lines[position];

            PhoneLineSession phoneLine = PhoneLineManager.getInstance().getPhoneLine(id);

            // A line id with no session leaves the row showing whatever it showed before.
            if (phoneLine != null) {
                ((PhoneLineSessionHolder) holder).bindPhoneLineSession(this, phoneLine, active);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts sessions through getSessionCount, not through the getPhoneLines array used when
        // binding.
        return PhoneLineManager.getInstance().getSessionCount();
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}

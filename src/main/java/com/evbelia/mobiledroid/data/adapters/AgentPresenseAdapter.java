/*
 * Feeds a spinner with one row per AgentStatusPresence constant, in enum declaration order,
 * showing a localized name, a presence icon and a check mark on the chosen row. Each constant's
 * status code is the item id and also the index into both the string array and the formatter's
 * icon list, so those must line up with the enum's codes. Selection is only stored: callers set it
 * with setSelectedItem and then refresh the spinner so the check mark moves.
 */
package com.evbelia.mobiledroid.data.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.model.contacts.AgentStatusPresence;
import com.evbelia.mobiledroid.utils.PresenceFormatter;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.fa.IconDrawable;

public class AgentPresenseAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private String[] presenceNames;
    /**
     * -1 means no row is selected, so no row shows the check mark.
     */
    private int selectedRow = -1;

    public AgentPresenseAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        // Indexed by status code, not by row position, so the array needs an entry for every code
        // the enum uses.
        presenceNames = context.getResources().getStringArray(R.array.printable_presence_status);
    }


    @Override
    public int getCount() {
        return AgentStatusPresence.values().length;
    }

    @Override
    public Object getItem(int position) {
        return AgentStatusPresence.values()[position];
    }

    @Override
    public long getItemId(int position) {
        return AgentStatusPresence.values()[position].getStatusPresence();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The status code, not the row position, picks the label and icon; a row at position 2
        // whose constant has code 4 shows presenceNames[4].
        int presenceIndex = AgentStatusPresence.values()[position].getStatusPresence();
        SpinnerItemHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.presence_status_spinner_item, null);
            holder = new SpinnerItemHolder();
            holder.itemImage = (ImageView) convertView.findViewById(R.id.imageView);
            holder.itemText = (TextView) convertView.findViewById(R.id.textView);
            holder.itemPresenceSelection = (ImageView) convertView.findViewById(R.id.item_presence_selection);

            convertView.setTag(holder);
        } else {
            holder = (SpinnerItemHolder) convertView.getTag();
        }

        holder.itemText.setText(presenceNames[presenceIndex]);
        holder.itemImage.setImageResource(PresenceFormatter.defaultFormatter().presenceResAtIndex(presenceIndex));

        // Only the selected row shows the check mark
        if (position == selectedRow) {
            Drawable checkImage = new IconDrawable(AppContext.getAppContext(), FontIcons.IC_CHECK)
                    .sizeRes(R.dimen.swipe_icon_size)
                    .colorRes(R.color.icon_primary);

            holder.itemPresenceSelection.setImageDrawable(checkImage);
            holder.itemPresenceSelection.setVisibility(View.VISIBLE);
        } else {
            // The drawable is cleared because a recycled view may still carry the check mark from
            // the row it last showed.
            holder.itemPresenceSelection.setImageDrawable(null);
            holder.itemPresenceSelection.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public void setSelectedItem(int selectedRowId) {
        selectedRow = selectedRowId;
    }

    /**
     * Valid only after setSelectedItem has stored a real position; with the initial -1 the array
     * lookup in getItem fails.
     */
    public AgentStatusPresence getSelectedItem() {
        return (AgentStatusPresence) getItem(selectedRow);
    }

    class SpinnerItemHolder {
        ImageView itemPresenceSelection;
        ImageView itemImage;
        TextView itemText;
    }
}

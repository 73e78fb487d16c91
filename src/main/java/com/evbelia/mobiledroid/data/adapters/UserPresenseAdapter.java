/*
 * Supplies the presence spinner's rows: every UserStatusPresence value, in enum order. Each row
 * shows a name and an icon, both looked up by the value's status id rather than by its position. A
 * check mark appears only on selectedRow, which callers set through setSelectedItem, and
 * getSelectedItem maps that row back to its enum value.
 */
package com.evbelia.mobiledroid.data.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.model.contacts.UserStatusPresence;
import com.evbelia.mobiledroid.utils.PresenceFormatter;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.fa.IconDrawable;

/**
 * Adapter that holds statuses for the presense spinner.
 */
public class UserPresenseAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Indexed by status id, not by position, so it needs an entry at every id that
     * getStatusPresence returns.
     */
    private String[] presenceNames;

    /**
     * -1 means nothing is selected, so no row shows the check mark.
     */
    private int selectedRow = -1;

    public UserPresenseAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        presenceNames = context.getResources().getStringArray(R.array.printable_presence_status);
    }

    @Override
    public int getCount() {
        return UserStatusPresence.values().length;
    }

    @Override
    public Object getItem(int position) {
        return UserStatusPresence.values()[position];
    }

    @Override
    public long getItemId(int position) {
        // The row id is the status id, not the position.
        return UserStatusPresence.values()[position].getStatusPresence();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerItemHolder holder;

        // nId indexes both the names array and the formatter's icons. For example, a row at
        // position 2 whose status id is 4 shows presenceNames[4].
        int nId = UserStatusPresence.values()[position].getStatusPresence();

        // Rows are inflated once, and their views are cached in the tag for reuse on later calls.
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

        holder.itemText.setText(presenceNames[nId]);
        holder.itemImage.setImageResource(
                PresenceFormatter.defaultFormatter().presenceResAtIndex(nId));

        // Only the row equal to selectedRow shows the check icon.
        if (position == selectedRow) {
            holder.itemPresenceSelection.setImageDrawable(new IconDrawable(AppContext.getAppContext(), FontIcons.IC_CHECK).sizeRes(R.dimen.swipe_icon_size).colorRes(R.color.icon_primary));
            holder.itemPresenceSelection.setVisibility(View.VISIBLE);
        } else {
            holder.itemPresenceSelection.setImageDrawable(null);
            // INVISIBLE keeps the check's space, so text stays lined up with the selected row.
            holder.itemPresenceSelection.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class SpinnerItemHolder {
        ImageView itemImage;
        TextView itemText;
        ImageView itemPresenceSelection;
    }

    /**
     * Only stores the row. It does not call notifyDataSetChanged, so the check moves on the next
     * getView.
     */
    public void setSelectedItem(int row) {
        selectedRow = row;
    }

    /**
     * Needs a valid row set first: with the default -1, indexing values() throws.
     */
    public UserStatusPresence getSelectedItem() {
        return (UserStatusPresence) getItem(selectedRow);
    }
}

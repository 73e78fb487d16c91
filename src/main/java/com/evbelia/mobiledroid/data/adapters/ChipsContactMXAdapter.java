/*
 * Supplies contact suggestions for a chips input. items holds the full contact pool, and
 * suggestions holds what the list currently shows. The name filter replaces suggestions with the
 * contacts whose display names start with the typed text, ignoring case. getCount, getItem and
 * getView read only suggestions, while remove and removeContact change only items. add writes to
 * both, so the shown rows change only through add or the next filter pass.
 */
package com.evbelia.mobiledroid.data.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.view.components.chips.ChipsAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChipsContactMXAdapter extends ChipsAdapter {
    private Context context;
    private List<ContactMX> items;
    private List<ContactMX> suggestions;

    /**
     * Created lazily from the stored context the first time getView has to inflate a row.
     */
    private LayoutInflater inflater;

    public ChipsContactMXAdapter(Context context, List<ContactMX> items) {
        this.context = context;
        this.items = items;
        suggestions = new ArrayList<ContactMX>();
    }

    public void add(final ContactMX contactMX) {
        if (items == null) {
            return;
        }

        // The contact goes into both the pool and the shown suggestions, then observers are told
        // first that data changed and then that it is invalidated.
        items.add(contactMX);
        suggestions.add(contactMX);
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    public void remove(final ContactMX contactMX) {
        if (items != null) {
            items.remove(contactMX);
        }
    }

    public void removeContact(final String id) {
        if (items == null) {
            return;
        }

        // Removes the first contact with a matching id and breaks at once. Continuing a for-each
        // after modifying the list would typically throw ConcurrentModificationException.
        for (ContactMX contactMX : items) {
            if (contactMX.getId().equals(id)) {
                items.remove(contactMX);
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    public ContactMX getItem(int position) {
        return suggestions.get(position);
    }

    public List<ContactMX> getItems() {
        return items;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id, so ids are not stable across filtering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;

        if (vi == null) {
            if (inflater == null) {
                inflater = LayoutInflater.from(context);
            }

            vi = inflater.inflate(R.layout.chips_adapter, null);

            holder = new ViewHolder();
            holder.presenceImage = vi.findViewById(R.id.item_chips_icon);
            holder.username = vi.findViewById(R.id.item_chips_title);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        final ContactMX contactMX = suggestions.get(position);
        holder.presenceImage.setImageResource(contactMX.providePresenceResource());
        holder.username.setText(contactMX.getDisplayName());

        return vi;

    }

    /**
     * Prefix match on lowercased names: typing "an" keeps "Anna" and "ANDREW" but not "Joan". A
     * null constraint returns results with no values and a count of 0.
     */
    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            return ((ContactMX) (resultValue)).getDisplayName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if (constraint != null) {
                List<ContactMX> filtered = new ArrayList<ContactMX>();

                try {
                    for (int i = 0; i < items.size(); ++i) {
                        if (items.get(i).getDisplayName().toLowerCase()
                                .startsWith(constraint.toString().toLowerCase())) {
                            filtered.add(items.get(i));
                        }
                    }
                } catch (Exception e) {
                    // matches found so far are kept
                }

                filterResults.values = filtered;
                filterResults.count = filtered.size();
            }

            return filterResults;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // suggestions is replaced only when results carry values. A count of zero invalidates
            // the list instead of just refreshing it.
            if (results != null && results.values != null) {
                suggestions = (List<ContactMX>) results.values;
            }
            if (results != null && results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    class ViewHolder {
        ImageView presenceImage;
        TextView username;
    }
}

/*
 * Lists the agent's call-group roles, each with a presence icon, and shows the chosen row's name
 * in bold. In getItem and getView, positions past the end fall back to the first role, and
 * getItemId uses the first role whenever its lookup throws, so the role list must not be empty.
 * Presence icons come from static codes on MainController, read at bind time, so new presence
 * appears only after a redraw.
 */
package com.evbelia.mobiledroid.data.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.MainController;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.utils.PresenceFormatter;

import java.util.List;

/**
 * List adapter for group call menu view.
 */
public class CallGroupsListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private int selectedRow = -1;

    private List<AgentRole> roles;
    private ViewHolder viewHolder;

    public CallGroupsListAdapter(List<AgentRole> defaultCallGroups) {
        layoutInflater = (LayoutInflater) AppContext.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The caller's list reference is stored as is, so changes the caller makes to it show
        // after the next redraw.
        this.roles = defaultCallGroups;
    }

    public int getCount() {
        return roles.size();
    }

    // Out-of-range indexes fall back to the first role
    public AgentRole getItem(int index) {
        int itemIndex;
        if (index >= roles.size()) {
            itemIndex = 0;
        } else {
            itemIndex = index;
        }
        return roles.get(itemIndex);
    }

    /**
     * The role's hashCode is the id; if the lookup throws, for example for a position past the
     * end, the first role's hash is used instead.
     */
    public long getItemId(int position) {
        int roleHashCode;
        try {
            roleHashCode = roles.get(position).hashCode();
        } catch (Exception e) {
            return roles.get(0).hashCode();
        }

        return roleHashCode;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // With 3 roles, position 5 binds roles.get(0).
        if (position >= roles.size()) {
            position = 0;
        }

        AgentRole role = roles.get(position);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_call_group_list, null, true);

            viewHolder = new ViewHolder();
            viewHolder.itemCallGroupName = (TextView) convertView.findViewById(R.id.itemCallGroupName);
            viewHolder.itemCallGroupPresenceImage = (ImageView) convertView.findViewById(R.id.item_call_group_presence_icon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (role != null) {
            viewHolder.itemCallGroupName.setText(role.getName());
            // Row 0 shows MainController.statusCode; every other row shows
            // MainController.agentPresenceCode.
            if(position == 0) {
                viewHolder.itemCallGroupPresenceImage.setImageResource(
                        PresenceFormatter.defaultFormatter().presenceResAtIndex(
                                MainController.statusCode));
            } else {
                viewHolder.itemCallGroupPresenceImage.setImageResource(
                        PresenceFormatter.defaultFormatter().presenceResAtIndex(
                                MainController.agentPresenceCode));
            }
        }
        // The typeface is set in both branches because a recycled row may still be bold from an
        // earlier selection.
        if (position == selectedRow) {
            viewHolder.itemCallGroupName.setTypeface(null, Typeface.BOLD);
        } else {
            viewHolder.itemCallGroupName.setTypeface(null, Typeface.NORMAL);
        }

        return convertView;
    }

    /**
     * Only records the position; the list must be redrawn for the bold row to move.
     */
    public void setSelectedItem(int pos) {
        this.selectedRow = pos;
    }

    public int getSelectedItem() {
        return selectedRow;
    }

    public List<AgentRole> getRoles() {
        return roles;
    }

    private static class ViewHolder {
        private TextView itemCallGroupName;
        private ImageView itemCallGroupPresenceImage;
    }
}

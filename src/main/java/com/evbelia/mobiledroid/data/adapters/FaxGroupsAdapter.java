/*
 * Binds a list of AgentRole items to rows of item_fax_group_list. Each row reads its role's unread
 * count from FaxDao when it is drawn, so the badge matches the database at that moment. Recycled
 * rows keep their ViewHolder in the view tag, which avoids looking the child views up again.
 */
package com.evbelia.mobiledroid.data.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.FaxDao;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.view.components.BadgeView;

import java.util.List;

/**
 * Fax boxes: the user's own (a role without id) and one per agent role, each with its count of
 * unread faxes.
 */
public class FaxGroupsAdapter extends ArrayAdapter<AgentRole>
{
	private FaxDao faxDao;

	private LayoutInflater layoutInflater;
	private ViewHolder viewHolder;

	/**
	 * getCount and getView read this reference and not the superclass's items, so the list is
	 * shared with the caller.
	 */
	private List<AgentRole> roles;


	public FaxGroupsAdapter(List<AgentRole> roles)
	{
		// The superclass gets the same list, along with the title view id for its default text
		// binding.
		super(AppContext.getAppContext(), R.layout.item_fax_group_list, R.id.item_fax_group_title, roles);

		faxDao = LocalDataProvider.getInstance().getFaxDao();

		layoutInflater = (LayoutInflater) AppContext.getAppContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		this.roles = roles;
	}


	@Override
	public int getCount()
	{
		// The count comes from the held list. Any change the caller makes to it must be followed
		// by notifyDataSetChanged.
		return roles.size();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AgentRole role = roles.get(position);

		if( convertView == null )
		{
			// With a null root the attach flag has no effect: the row comes back unattached, and
			// the layout params of its root are not applied.
			convertView = layoutInflater.inflate(R.layout.item_fax_group_list, null, true);
			// The viewHolder field only refers to the row bound last. Each row keeps its own
			// holder in its tag.
			viewHolder = new ViewHolder();

			viewHolder.itemName = convertView.findViewById(R.id.item_fax_group_title);
			viewHolder.itemDescription = convertView.findViewById(R.id.item_fax_group_description);
			viewHolder.itemUnread = convertView.findViewById(R.id.item_fax_group_unread);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if( role != null )
		{
			viewHolder.itemName.setText(role.getName());

			// The count is queried anew on every bind, on the thread that draws the list.
			long unreadFaxCount = faxDao.getUnreadFaxCount(role);
			// A count of 3 shows the name in green with badge "3" and hides the description. A
			// count of 0 hides the badge and shows the description again. Both branches set all
			// three views because rows are recycled.
			if( unreadFaxCount > 0 )
			{
				viewHolder.itemName.setTextColor(getContext().getResources().getColor(R.color.font_green));
				viewHolder.itemUnread.setVisibility(View.VISIBLE);
				viewHolder.itemUnread.setText(Long.toString(unreadFaxCount));
				viewHolder.itemDescription.setVisibility(View.GONE);
			}
			else
			{
				viewHolder.itemName.setTextColor(getContext().getResources().getColor(R.color.font_dark_color));
				viewHolder.itemUnread.setVisibility(View.GONE);
				viewHolder.itemDescription.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}


	/**
	 * View Holder. Hold views to avoid findViewById calls.
	 */
	private static class ViewHolder
	{
		/**
		 * These fields are filled once per inflated row and reused on every later bind.
		 */
		TextView itemName;
		TextView itemDescription;
		BadgeView itemUnread;
	}
}

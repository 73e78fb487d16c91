package com.evbelia.mobiledroid.data.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.fax.Fax;
import com.evbelia.mobiledroid.utils.StringUtils;

import java.util.List;

/**
 * Faxes of one folder. A row shows the other party (the sender, or the recipient of a sent fax)
 * and the time received; unread faxes are green. Faxes match by media id.
 */
public class FaxListAdapter extends ArrayAdapter<Fax>
{
	private ViewHolder viewHolder;


	public FaxListAdapter(Context context, List<Fax> faxes)
	{
		super(context, R.layout.item_fax_list, R.id.item_fax_title, faxes);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final Fax fax = getItem(position);

		if( convertView == null )
		{
			final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
			convertView = layoutInflater.inflate(R.layout.item_fax_list, null, true);
			viewHolder = new ViewHolder();

			viewHolder.itemTitle = convertView.findViewById(R.id.item_fax_title);
			viewHolder.itemReceivedTime = convertView.findViewById(R.id.item_fax_received_time);
			viewHolder.itemReceivedDate = convertView.findViewById(R.id.item_fax_received_date);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if( fax != null )
		{
			boolean isSent = fax.getFolderType() == MediaTrack.FolderType.SENT;
			String name = isSent ? fax.getToName() : fax.getFromName();
			String number = isSent ? fax.getToNumber() : fax.getFromNumber();
			viewHolder.itemTitle.setText(StringUtils.isEmpty(name) ? number : name);

			viewHolder.itemReceivedDate.setText(fax.getFormattedReceivedTime("MM/dd/yyyy"));
			viewHolder.itemReceivedTime.setText(fax.getFormattedReceivedTime("hh:mm a"));

			viewHolder.itemTitle.setTextColor(getContext().getResources().getColor(
					!fax.isRead() ? R.color.font_green : R.color.font_dark_color));
		}

		return convertView;
	}


	public void removeFax(Fax fax)
	{
		remove(fax);
	}


	/**
	 * Replaces the listed fax with the same media id by the updated one.
	 */
	public void setUpdate(Fax fax)
	{
		int position = getPosition(fax);
		if( position == -1 ) return;

		remove(getItem(position));
		insert(fax, position);
	}


	/**
	 * View Holder. Hold views to avoid findViewById calls.
	 */
	private static class ViewHolder
	{
		TextView itemTitle;
		TextView itemReceivedTime;
		TextView itemReceivedDate;
	}
}

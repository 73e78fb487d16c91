/*
 * Binds call-history events to rows with a direction icon, a title and a presence icon. For each
 * row, getView looks up the caller's extension in the local contact store on the UI thread. A
 * match replaces the event's contact name with the stored display name and the logged-out icon
 * with the contact's presence. ContactLoadTask performs the same lookup in the background and
 * writes into a row's holder, which it holds only weakly. The events list is the one given to
 * ArrayAdapter, so getView reads the same items the base adapter counts.
 */
package com.evbelia.mobiledroid.data.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.contacts.StatusPresence;
import com.evbelia.mobiledroid.model.event.CallEvent;
import com.evbelia.mobiledroid.model.event.CallEventType;
import com.evbelia.mobiledroid.model.event.Event;
import com.evbelia.mobiledroid.model.event.EventType;
import com.evbelia.mobiledroid.utils.PresenceFormatter;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.fa.IconDrawable;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.List;

@Deprecated
public class CallLogListAdapter extends ArrayAdapter<CallEvent> {
    private LayoutInflater layoutInflater;
    private List<CallEvent> events;

    private ContactMXDao contactMXDao;
    private ViewHolder viewHolder;


    /**
     * rowLayoutId goes to ArrayAdapter, but getView always inflates item_event_list.
     */
    public CallLogListAdapter(int rowLayoutId, List<CallEvent> objects) {
        super(AppContext.getAppContext(), rowLayoutId, objects);
        contactMXDao = LocalDataProvider.getInstance().getContactMXDao();
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.events = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Event event = events.get(position);

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_event_list, null, true);

            viewHolder = new ViewHolder();
            viewHolder.eventTypeImage = (ImageView) convertView.findViewById(R.id.item_event_type_image);
            viewHolder.itemTitleText = (TextView) convertView.findViewById(R.id.item_event_title);
            viewHolder.itemStatusImage = (ImageView) convertView.findViewById(R.id.item_event_status_image);
            viewHolder.itemStatusDescription = (TextView) convertView.findViewById(R.id.item_event_status_description);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (event != null) {
            // Title and presence are reset to the event's defaults first, so a recycled row never
            // keeps the previous event's values when no contact matches.
            viewHolder.itemTitleText.setText(event.getFromContactName());

            viewHolder.itemStatusImage.setImageResource(PresenceFormatter.defaultFormatter().presenceResAtIndex
                    (StatusPresence.LOGGED_OUT.getStatusPresence()));


            if (event instanceof CallEvent) {
                CallEvent callEvent = (CallEvent) event;
                // Matches the event's extension against stored business phones; this runs
                // synchronously on every bind.
                ContactMX contactMX = contactMXDao.findByBusinessPhone(callEvent.getExtension());
                if (contactMX != null) {
                    viewHolder.itemTitleText.setText(contactMX.getDisplayName());

                    viewHolder.itemStatusImage.setImageResource(PresenceFormatter.defaultFormatter().presenceResAtIndex
                            (contactMX.getStatusPresence().getStatusPresence()));
                }

                // Fax records get the camera icon whatever their direction. Other records pick an
                // icon by event type, with incoming shown in green and missed in red.
                if(callEvent.getCallEventType() == CallEventType.CDR_CALL_TYPE_FAX) {
                    viewHolder.eventTypeImage.setImageDrawable(
                            new IconDrawable(getContext(), FontIcons.IC_PHOTO_CAMERA)
                                    .sizeRes(R.dimen.icon_size_list)
                                    .colorRes(R.color.icon_primary));
                } else {
                    if (callEvent.getEventType() == EventType.OUTGOING_CALL_EVENT) {
                        viewHolder.eventTypeImage.setImageDrawable(
                                new IconDrawable(getContext(), FontIcons.IC_CALL_MADE)
                                        .sizeRes(R.dimen.icon_size_list)
                                        .colorRes(R.color.icon_primary));
                    }

                    if (callEvent.getEventType() == EventType.INCOMING_CALL_EVENT) {
                        viewHolder.eventTypeImage.setImageDrawable(
                                new IconDrawable(getContext(), FontIcons.IC_CALL_RECEIVED)
                                        .sizeRes(R.dimen.icon_size_list)
                                        .colorRes(R.color.green_light_color));
                    }

                    if (callEvent.getEventType() == EventType.MISSED_CALL_EVENT) {
                        viewHolder.eventTypeImage.setImageDrawable(
                                new IconDrawable(getContext(), FontIcons.IC_CALL_MISSED)
                                        .sizeRes(R.dimen.icon_size_list)
                                        .colorRes(R.color.red_light_color));
                    }
                }


                viewHolder.itemStatusDescription.setText(callEvent.getDescriptionItemText());

                // A non-empty service name rebuilds the title from the event's own contact name,
                // replacing any stored display name; name "X" with service "Sales" gives "X
                // (Sales)".
                if (!StringUtils.isEmpty(callEvent.getServiceName())) {
                    viewHolder.itemTitleText.setText(MessageFormat.format("{0} ({1})", callEvent.getFromContactName(), callEvent.getServiceName()));
                }
            }
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView eventTypeImage;
        ImageView itemStatusImage;
        TextView itemTitleText;
        TextView itemStatusDescription;
    }

    private class ContactLoadTask extends AsyncTask<Object, Object, ContactMX> {
        /**
         * The weak reference lets the holder be collected if the row goes away before the lookup
         * ends; onPostExecute then does nothing.
         */
        private final WeakReference<ViewHolder> imageViewReference;

        public ContactLoadTask(ViewHolder viewHolder) {
            imageViewReference = new WeakReference<>(viewHolder);
        }

        @Override
        protected ContactMX doInBackground(Object... params) {
            try {
                // The first argument must be a CallEvent. Any failure, including a wrong type, is
                // printed and yields null.
                CallEvent callEvent = (CallEvent) params[0];
                ContactMX resultContact = null;
                resultContact = contactMXDao.findByBusinessPhone(callEvent.getExtension());
                return resultContact != null ? resultContact : null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected void onPostExecute(final ContactMX result) {
            // Runs on the UI thread, so the row views are updated directly; a null contact leaves
            // the row unchanged.
            if (result != null && imageViewReference != null) {
                ViewHolder viewHolder = imageViewReference.get();

                if (viewHolder != null) {
                    viewHolder.itemTitleText.setText(result.getDisplayName());

                    viewHolder.itemStatusImage.setImageResource(PresenceFormatter.defaultFormatter().presenceResAtIndex
                            (result.getStatusPresence().getStatusPresence()));
                }
            }
        }
    }
}

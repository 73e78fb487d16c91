/*
 * Renders call and message events as history rows, each with an icon, a title naming the other
 * party, a description and a short date-time stamp. For each row, getView looks up a stored
 * ContactMX through the DAO to replace the title with a display name, then asks getEventTypeImage
 * for the icon and getEventTypeDescription for the text. getEventTypeDescription also rewrites the
 * title through the shared viewHolder field, so the final title depends on both steps running in
 * that order. Events start empty and arrive through the inherited ArrayAdapter methods; getAll
 * copies them out.
 */
package com.evbelia.mobiledroid.data.adapters;

import android.content.Context;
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
import com.evbelia.mobiledroid.model.event.CallEvent;
import com.evbelia.mobiledroid.model.event.CallEventType;
import com.evbelia.mobiledroid.model.event.Event;
import com.evbelia.mobiledroid.model.event.EventType;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.fa.IconDrawable;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ContactMXEventAdapter extends ArrayAdapter<Event> {

    /**
     * DAO from the local data provider singleton, used by getView to resolve the other party of
     * each event into a stored contact.
     */
    private ContactMXDao contactMXDao;
    LayoutInflater layoutInflater;
    /**
     * Holder of the row being bound; getEventTypeDescription writes through it, so it must point
     * at the current row before that call.
     */
    private ViewHolder viewHolder;

    public ContactMXEventAdapter() {
        // Starts with its own empty list; events are added later through the inherited add
        // methods.
        super(AppContext.getAppContext(), R.layout.item_contact_mx_event_list, new ArrayList<Event>());
        contactMXDao = LocalDataProvider.getInstance().getContactMXDao();
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     *
     * @param position item positions
     * @param convertView view model data
     * @param parent parent view
     * @return view with changes
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // Inflates a row and caches its child lookups only when no recycled row is offered; a
        // recycled row brings its holder in the tag.
        if (view == null) {

            LayoutInflater layoutInflater = (LayoutInflater)
                    getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.item_contact_mx_event_list, null, true);

            viewHolder = new ViewHolder();
            viewHolder.eventTypeImage = (ImageView) view
                    .findViewById(R.id.item_contact_mx_event_type_image);
            viewHolder.itemTitleText = (TextView) view
                    .findViewById(R.id.item_contact_mx_event_title);
            viewHolder.itemDescriptionText = (TextView) view
                    .findViewById(R.id.item_contact_mx_event_description);
            viewHolder.itemEventTimestamp =
                    (TextView) view.findViewById(R.id.item_contact_mx_event_timestamp);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // getEventTypeDescription writes to the viewHolder field, so it must run after it is
        // assigned for this row.
        Event event = getItem(position);

        if (event != null) {

            boolean isCallEvent = event instanceof CallEvent;
            boolean isMessageEvent = event instanceof MessageEvent;

            // The title names the other party; the type description has a line of its own.
            viewHolder.itemTitleText.setText(event.getFromContactName());

            ContactMX contactMX = null;

            // The lookup key depends on the event kind: a call's extension is matched against
            // business phones, an outgoing message uses the recipient id and any other message the
            // sender id. When nothing is found, the sender name set above stays as the title.
            if (isCallEvent) {
                CallEvent ce = (CallEvent) event;
                contactMX = contactMXDao.findByBusinessPhone(ce.getExtension());
            }
            else if (isMessageEvent) {
                if (event.getEventType() == EventType.OUTGOING_MESSAGE_EVENT) {
                    contactMX = contactMXDao.findBySystemId(((MessageEvent) event).getToContactId());
                } else {
                    contactMX = contactMXDao.findBySystemId(((MessageEvent) event).getFromContactId());
                }
            }

            if (contactMX != null) {
                viewHolder.itemTitleText.setText(contactMX.getDisplayName());
            }

            // Size is applied here because getEventTypeImage sets only the glyph and colour.
            viewHolder.eventTypeImage
                    .setImageDrawable(getEventTypeImage(event).sizeRes(R.dimen.icon_size_list));
            viewHolder.itemDescriptionText.setText(getEventTypeDescription(event));

            // Short date and short time style in the device's default locale, built anew on each
            // bind.
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
            String dateText = df.format(event.getCreationDate()).toString();
            viewHolder.itemEventTimestamp.setText(dateText);

            if (isCallEvent) {
            } else if (isMessageEvent) {
            }
        }

        return view;
    }

    /**
     *
     * @return all items of the adapter
     */
    public List<Event> getAll() {
        // Copies every item in position order into a new list, so changing the returned list does
        // not change the adapter; an empty adapter yields an empty list.
        List<Event> events = new ArrayList<>();

        int length = getCount();

        for (int i = 0; i < length; i++) {
            Event item = getItem(i);
            events.add(item);
        }

        return events;
    }

    /**
     *
     * @param event event model data
     * @return drawable
     */
    private IconDrawable getEventTypeImage(Event event) {

        // Checks run in a fixed order: a called device id with the voicemail prefix wins over the
        // event type, then come outgoing, incoming and missed types, and the fax icon applies only
        // to a call of none of those types. Messages get the message icon when sent to a user and
        // not a system event, and the group icon when sent to a group. Everything else, unmatched
        // calls included, falls back to the settings icon.
        if (event instanceof CallEvent) {
            CallEvent ce = (CallEvent) event;

            // TODO Getting voice mail image
            if (ce.getCalledDeviceId().startsWith("voicemail.")) {
                return new IconDrawable(getContext(), FontIcons.IC_RECORD_VOICE_OVER)
                        .colorRes(R.color.icon_primary);
            } else if (event.getEventType() == EventType.OUTGOING_CALL_EVENT) {

                return new IconDrawable(getContext(), FontIcons.IC_CALL_MADE)
                        .colorRes(R.color.icon_primary);

            } else if (event.getEventType() == EventType.INCOMING_CALL_EVENT) {

                return new IconDrawable(getContext(), FontIcons.IC_CALL_RECEIVED)
                        .colorRes(R.color.green_light_color);

            } else if (event.getEventType() == EventType.MISSED_CALL_EVENT) {

                return new IconDrawable(getContext(), FontIcons.IC_CALL_MISSED)
                        .colorRes(R.color.red_light_color);

            } else if (ce.getCallEventType() == CallEventType.CDR_CALL_TYPE_FAX) {

                return new IconDrawable(getContext(), FontIcons.IC_PHOTO_CAMERA)
                        .colorRes(R.color.icon_primary);
            }
        } else if (event instanceof MessageEvent) {
            MessageEvent me = (MessageEvent) event;

            if (me.getRecipientType() == IMRecipientType.MESSAGE_USER
                    && event.getEventType() != EventType.SYSTEM_MESSAGE_EVENT) {

                return new IconDrawable(getContext(), FontIcons.IC_MESSAGE)
                        .colorRes(R.color.icon_primary);

            } else if (me.getRecipientType() == IMRecipientType.MESSAGE_GROUP) {

                return new IconDrawable(getContext(), FontIcons.IC_GROUP)
                        .colorRes(R.color.icon_primary);

            }
        }

        return new IconDrawable(getContext(), FontIcons.IC_SETTINGS)
                .colorRes(R.color.icon_primary);
    }

    /**
     *
     * @param event event model data
     * @return event type description
     */
    private String getEventTypeDescription(Event event) {

        // Call branches follow the same order as getEventTypeImage, so icon and text agree. A call
        // of another type with a service name reads as sender plus service, for example sender
        // Reception with service Queue gives Reception (Queue).
        if (event instanceof CallEvent) {

            CallEvent ce = (CallEvent) event;

            if (ce.getCalledDeviceId().startsWith("voicemail.")) { // very bad thing to get info about device type form contact id

                return getContext().getString(R.string.event_voicemail);

            } else if (event.getEventType() == EventType.OUTGOING_CALL_EVENT) {

                return getContext().getString(R.string.event_outgoing_call);

            } else if (event.getEventType() == EventType.INCOMING_CALL_EVENT) {

                return getContext().getString(R.string.event_incoming_call);

            } else if (event.getEventType() == EventType.MISSED_CALL_EVENT) {

                return getContext().getString(R.string.event_missed_call);

            } else {

                if (!StringUtils.isEmpty(ce.getServiceName())) {

                    return MessageFormat.format("{0} ({1})",
                            event.getFromContactName(), ce.getServiceName());
                }
            }
        } else if ((event instanceof MessageEvent)) {

            // An outgoing message to a single user shows the recipient name, replacing any contact
            // display name getView set before calling this method.
            if (((MessageEvent) event).isOutgoing()
                    && ((MessageEvent) event).getRecipientType() == IMRecipientType.MESSAGE_USER )
            {
                // recipient name; an incoming message keeps its sender's
                viewHolder.itemTitleText.setText(event.getToContactName());
            }

            // For an incoming message that stands for a group, the count is appended with no
            // space, so a title Sales with countInGroup 3 becomes Sales(3).
            if (event.countInGroup > 0 && event.getEventType() == EventType.INCOMING_MESSAGE_EVENT) {
                // number of messages in group
                viewHolder.itemTitleText.setText(viewHolder.itemTitleText.getText() + "(" + event.countInGroup + ")");
            }

            // Message rows use the message text itself as the description.
            return ((MessageEvent) event).getText();
        }

        // Reached by events that are neither calls nor messages, and by calls outside the known
        // types that have no service name; these get an empty description.
        return "";
    }

    /**
     * Child views of one event row, kept in the row's tag so recycled rows skip view lookups.
     */
    static class ViewHolder {
        ImageView eventTypeImage;
        TextView itemTitleText;
        TextView itemDescriptionText;
        TextView itemEventTimestamp;
    }
}

/*
 * Renders a chat conversation with one row per Event, as message bubbles whose background, colors
 * and header depend on message direction, recipient type and event type. Rows are recycled through
 * a ViewHolder tag, so each bind resets the views that an earlier item may have changed. Every row
 * shows a timestamp. Message events also get their text, a long-press copy to the clipboard and a
 * delivery label; the label appears only on the row that lastIndexOf picks out. Other events get
 * an empty bubble with the header, text, status and long-press copy cleared.
 */
package com.evbelia.mobiledroid.data.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.model.TimeGroupPeriod;
import com.evbelia.mobiledroid.model.event.Event;
import com.evbelia.mobiledroid.model.event.EventType;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.utils.UIUtils;

import java.util.List;

public class ChatListAdapter extends ArrayAdapter<Event> {
    private List<Event> messages;

    private ViewHolder viewHolder;
    private ContactMXDao contactMXDao;

    public ChatListAdapter(int resource, List<Event> messages) {
        super(AppContext.getAppContext(), resource, messages);

        this.messages = messages;
        contactMXDao = LocalDataProvider.getInstance().getContactMXDao();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Event item = messages.get(position);
        View rowView = convertView;

        if (rowView == null) {
            // Inflated without a parent; the attach flag is ignored when the root is null.
            rowView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_chat_list, null, true);
            viewHolder = new ViewHolder();
            viewHolder.header = rowView.findViewById(R.id.item_chat_list_header);
            viewHolder.timestampMessage = rowView.findViewById(R.id.timestampMessage);
            viewHolder.messageTextView = rowView.findViewById(R.id.messageTextView);
            viewHolder.messageContentWrapper = rowView.findViewById(R.id.message_content_wrapper);
            viewHolder.messageStatus = rowView.findViewById(R.id.message_status);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // Reapplied on every bind so a recycled row always starts from the default normal
        // typeface.
        viewHolder.messageTextView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

        if (item != null) {
            // Events from the TODAY period show only the time; all others also carry the date.
            final String format = item.getCurrentPeriod() == TimeGroupPeriod.TODAY ?
                    "hh:mm A" : "yyyy-MM-dd hh:mm A";
            final String timestamp = DateFormat.format(format, item.getCreationDate()).toString();
            viewHolder.timestampMessage.setText(timestamp);

            if (item instanceof MessageEvent) {
                final MessageEvent messageItem = (MessageEvent) item;

                viewHolder.header.setText(messageItem.getFromContactName());

                // Hidden by default on each bind. INVISIBLE rather than GONE keeps the label's
                // space, so rows keep the same height whether or not the label shows.
                viewHolder.messageStatus.setVisibility(View.INVISIBLE);
                if (messageItem.getEventType() == EventType.OUTGOING_MESSAGE_EVENT) {
                    viewHolder.header.setVisibility(View.GONE);

                    // Only one outgoing row can show the label. Example: outgoing messages at 0
                    // (seen), 1 (delivered) and 2 (another status) make lastIndexOf return 1, so
                    // only row 1 reads delivered.
                    if (position == lastIndexOf(EventType.OUTGOING_MESSAGE_EVENT)) {
                        if (messageItem.getMessageStatus() == MessageEvent.MessageStatus.IMS_DELIVERED) {
                            viewHolder.messageStatus.setText(getContext().getString(R.string.im_messenger_state_delivered));
                            viewHolder.messageStatus.setVisibility(View.VISIBLE);
                        } else if (messageItem.getMessageStatus() == MessageEvent.MessageStatus.IMS_SEEN) {
                            viewHolder.messageStatus.setText(getContext().getString(R.string.im_messenger_state_seen));
                            viewHolder.messageStatus.setVisibility(View.VISIBLE);
                        }
                    }

                    // The plain outgoing bubble is set first, and an SMS message then replaces it
                    // with the SMS background below.
                    viewHolder.messageContentWrapper.setBackgroundResource(R.drawable.item_chat_shadow_dest_int);
                    viewHolder.messageTextView.setTextColor(UIUtils.getColor(R.color.font_dark_color));
                    viewHolder.timestampMessage.setTextColor(UIUtils.getColor(R.color.transparent_font_dark_color));

                    if (messageItem.getRecipientType() == IMRecipientType.MESSAGE_SMS) {
                        viewHolder.messageContentWrapper.setBackgroundResource(R.drawable.item_chat_shadow_dest_sms);
                    }
                } else {
                    viewHolder.messageContentWrapper.setBackgroundResource(R.drawable.item_chat_shadow_source_int);
                    viewHolder.messageTextView.setTextColor(UIUtils.getColor(R.color.default_font_color));
                    viewHolder.timestampMessage.setTextColor(UIUtils.getColor(R.color.default_font_color));

                    if (messageItem.getRecipientType() == IMRecipientType.MESSAGE_SMS) {
                        viewHolder.messageContentWrapper.setBackgroundResource(R.drawable.item_chat_shadow_source_sms);
                    }

                    // The sender header is shown only for group messages that are not system
                    // message events.
                    boolean headerVisible = messageItem.getRecipientType() == IMRecipientType.MESSAGE_GROUP;
                    headerVisible = messageItem.getEventType() != EventType.SYSTEM_MESSAGE_EVENT &&
                            headerVisible;
                    viewHolder.header.setVisibility(headerVisible ? View.VISIBLE : View.GONE);

                    // Uses the sender contact's own color, or black when no contact is attached.
                    if (messageItem.getFromContactMX() != null) {
                        viewHolder.header.setTextColor(messageItem.getFromContactMX().getColor());
                    } else {
                        viewHolder.header.setTextColor(Color.BLACK);
                    }
                }
                viewHolder.timestampMessage.setGravity(Gravity.RIGHT);
                viewHolder.messageTextView.setText(messageItem.getText());

                // The listener reads messages.get(position) when it is pressed, not the item bound
                // now. It returns false for a null entry so the long press is not consumed.
                viewHolder.messageContentWrapper.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager) AppContext.getAppContext()
                                .getSystemService(Context.CLIPBOARD_SERVICE);

                        MessageEvent messageItem = (MessageEvent) messages.get(position);
                        if (messageItem == null) {
                            return false;
                        }

                        ClipData clip = ClipData.newPlainText("Copied message", messageItem.getText());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(getContext(), "Message copied to buffer",
                                Toast.LENGTH_LONG).show();

                        return true;
                    }
                });

            } else {
                // Clears everything a message row may have set, including the long-click listener,
                // so a recycled bubble neither shows nor copies old text.
                viewHolder.header.setText(null);
                viewHolder.header.setVisibility(View.GONE);
                viewHolder.messageStatus.setVisibility(View.INVISIBLE);
                viewHolder.messageTextView.setText(null);
                viewHolder.messageContentWrapper.setBackgroundResource(0);
                viewHolder.messageContentWrapper.setOnLongClickListener(null);
            }
        }

        return rowView;
    }

    /**
     * Scans from the end for the newest event of the given type whose status is delivered or seen.
     * It casts each matching event to MessageEvent, so every event of that type is expected to be
     * one.
     */
    private int lastIndexOf(EventType outgoingMessageEvent) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            Event item = messages.get(i);
            if (item.getEventType() == outgoingMessageEvent) {
                MessageEvent messageEvent = (MessageEvent) item;
                MessageEvent.MessageStatus messageStatus = messageEvent.getMessageStatus();
                if (messageStatus == MessageEvent.MessageStatus.IMS_DELIVERED ||
                        messageStatus == MessageEvent.MessageStatus.IMS_SEEN) {
                    return i;
                }
            }
        }

        return 0;
    }

    static class ViewHolder {
        TextView header;
        TextView timestampMessage;
        TextView messageTextView;
        TextView messageStatus;
        LinearLayout messageContentWrapper;
    }
}

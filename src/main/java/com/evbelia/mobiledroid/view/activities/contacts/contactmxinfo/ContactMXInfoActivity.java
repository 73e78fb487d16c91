/*
 * Shows one contact's phone numbers, email and favorites state, read from a serialized ContactMX
 * in the launching extras, and lets the user call, message or email that contact. onCreate binds
 * the views and hides each field whose value is empty. When a contact is present it also wires the
 * click listeners and starts LoadEventsTask, which collects call and message events off the UI
 * thread and then fills the recent-history list. Every listener and the task read the shared
 * contactMX field, so they are set up only when it is non-null. Listeners that hand off to another
 * screen then call finish().
 */
package com.evbelia.mobiledroid.view.activities.contacts.contactmxinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.contacts.ContactMXInfoController;
import com.evbelia.mobiledroid.data.adapters.ContactMXEventAdapter;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao;
import com.evbelia.mobiledroid.model.TimeGroupPeriod;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.contacts.comparable.EventsComparable;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.BaseActivity;
import com.evbelia.mobiledroid.view.activities.messenger.messenger.MessengerActivity;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.fa.IconDrawable;

import java.util.Collections;
import java.util.List;

@Deprecated
public class ContactMXInfoActivity extends BaseActivity {

    /**
     * Set as the result at the end of onCreate whether or not a contact was passed, so the caller
     * gets 4 even when the user just backs out.
     */
    public static final int RESULT_CODE = 4;
    /**
     * The show-more button appears only when the loaded history is longer than this: 21 events
     * show it, 20 do not.
     */
    private static final int MORE_RECENT_COUNT = 20;
    public EditText mobilePhone;
    public ImageView mobilePhoneIcon;
    public EditText homePhone;
    public ImageView homePhoneIcon;
    public EditText businessPhone;
    public ImageView businessPhoneIcon;
    public ImageView messengerIcon;
    public EditText email;
    public ImageView emailIcon;
    public Button buddyButton;
    public Button showMoreRecentButton;
    private ListView recentHistoryList;
    private TextView recentLabel;
    private ContactMX contactMX;
    private ContactMXInfoController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_mx_info);

        controller = new ContactMXInfoController(this);

        // May be null; the views are still looked up below, but no data, listeners or loading are
        // set up and the screen stays empty.
        contactMX = (ContactMX) getExtras().getSerializable("CONTACT_MX");

        //Phones
        mobilePhone = (EditText) findViewById(R.id.contact_mx_mobile_phone);
        mobilePhoneIcon = (ImageView) findViewById(R.id.contact_mx_mobile_phone_icon);
        homePhone = (EditText) findViewById(R.id.contact_mx_home_phone);
        homePhoneIcon = (ImageView) findViewById(R.id.contact_mx_home_phone_icon);
        businessPhone = (EditText) findViewById(R.id.contact_mx_business_phone);
        businessPhoneIcon = (ImageView) findViewById(R.id.contact_mx_business_phone_icon);
        messengerIcon = (ImageView) findViewById(R.id.contact_mx_messenger_icon);

        //Email
        email = (EditText) findViewById(R.id.contact_mx_email);
        emailIcon = (ImageView) findViewById(R.id.contact_mx_email_icon);

        //Buddy button
        buddyButton = (Button) findViewById(R.id.contact_mx_buddy_button);
        // The star icon goes in the left compound-drawable slot, which is the first of the four
        // arguments.
        buddyButton.setCompoundDrawables(new IconDrawable(this, FontIcons.IC_STAR_BORDER)
                .sizeRes(R.dimen.icon_size_list)
                .colorRes(R.color.yellow_light_color), null, null, null);

        showMoreRecentButton = (Button) findViewById(R.id.contact_mx_show_more);

        recentHistoryList = (ListView) findViewById(R.id.contact_mx_recent_history);
        recentLabel = (TextView) findViewById(R.id.contact_mx_recent_label);

        // Every listener below dereferences contactMX, which is why they are attached only inside
        // this block.
        if (contactMX != null) {
            initToolbar(contactMX.getDisplayName());

            mobilePhoneIcon.setImageDrawable(new IconDrawable(this, FontIcons.IC_CALL)
                    .sizeRes(R.dimen.icon_size_list)
                    .colorRes(R.color.icon_primary));
            homePhoneIcon.setImageDrawable(new IconDrawable(this, FontIcons.IC_CALL)
                    .sizeRes(R.dimen.icon_size_list)
                    .colorRes(R.color.icon_primary));
            businessPhoneIcon.setImageDrawable(new IconDrawable(this, FontIcons.IC_CALL)
                    .sizeRes(R.dimen.icon_size_list)
                    .colorRes(R.color.icon_primary));
            messengerIcon.setImageDrawable(new IconDrawable(this, FontIcons.IC_MESSAGE)
                    .sizeRes(R.dimen.icon_size_list)
                    .colorRes(R.color.icon_primary));
            emailIcon.setImageDrawable(new IconDrawable(this, FontIcons.IC_EMAIL)
                    .sizeRes(R.dimen.icon_size_list)
                    .colorRes(R.color.icon_primary));

            mobilePhone.setText(contactMX.getCellPhone());
            homePhone.setText(contactMX.getHomePhone());
            businessPhone.setText(contactMX.getBusinessPhone());
            email.setText(contactMX.getEmail());

            // Each value and its icon are shown only when that value is non-empty. The messenger
            // icon also follows the business phone, which is the number LoadEventsTask uses to
            // look up call events.
            businessPhone.setVisibility(StringUtils.isNotEmpty(contactMX.getBusinessPhone())
                    ? View.VISIBLE : View.GONE);
            businessPhoneIcon.setVisibility(StringUtils.isNotEmpty(contactMX.getBusinessPhone())
                    ? View.VISIBLE : View.GONE);
            messengerIcon.setVisibility(StringUtils.isNotEmpty(contactMX.getBusinessPhone())
                    ? View.VISIBLE : View.GONE);

            mobilePhone.setVisibility(StringUtils.isNotEmpty(contactMX.getCellPhone())
                    ? View.VISIBLE : View.GONE);
            mobilePhoneIcon.setVisibility(StringUtils.isNotEmpty(contactMX.getCellPhone())
                    ? View.VISIBLE : View.GONE);

            homePhone.setVisibility(StringUtils.isNotEmpty(contactMX.getHomePhone())
                    ? View.VISIBLE : View.GONE);
            homePhoneIcon.setVisibility(StringUtils.isNotEmpty(contactMX.getHomePhone())
                    ? View.VISIBLE : View.GONE);

            email.setVisibility(StringUtils.isNotEmpty(contactMX.getEmail())
                    ? View.VISIBLE : View.GONE);
            emailIcon.setVisibility(StringUtils.isNotEmpty(contactMX.getEmail())
                    ? View.VISIBLE : View.GONE);

            // The label is chosen from isBuddy once, at creation; nothing in this class changes it
            // after the button is clicked.
            buddyButton.setText(getString(contactMX.isBuddy() ? R.string.remove_from_favorites : R.string.add_to_favorites));

            buddyButton.setEnabled(true);

            businessPhoneIcon.setOnClickListener(callButtonListener);
            messengerIcon.setOnClickListener(messengerButtonListener);
            mobilePhoneIcon.setOnClickListener(callButtonListener);
            homePhoneIcon.setOnClickListener(callButtonListener);
            emailIcon.setOnClickListener(emailButtonListener);
            buddyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.setBuddy(contactMX);
                }
            });

            showMoreRecentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.showMoreRecent(contactMX);
                }
            });

            //start loading call and message events
            new LoadEventsTask().execute();
        }

        setResult(RESULT_CODE);
    }

    /**
     * One listener serves all three call icons and picks the number from the clicked view's id. An
     * unmatched id leaves phoneNumber null, and a blank number skips the call, so the screen stays
     * open.
     */
    private View.OnClickListener callButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String phoneNumber = null;
            switch (v.getId()) {
                case R.id.contact_mx_business_phone_icon:
                    phoneNumber = contactMX.getBusinessPhone();
                    break;
                case R.id.contact_mx_mobile_phone_icon:
                    phoneNumber = contactMX.getCellPhone();
                    break;
                case R.id.contact_mx_home_phone_icon:
                    phoneNumber = contactMX.getHomePhone();
                    break;
            }
            if (!StringUtils.isBlank(phoneNumber)) {
                controller.call(contactMX, phoneNumber);
                // The screen closes only after a call has been handed to the controller.
                finish();
            }
        }
    };

    private View.OnClickListener messengerButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The user setting chooses the chat screen. OLD opens MessengerActivity with the
            // contact id, the MESSAGE_USER type and the ALL period as extras; otherwise
            // ChatActivity.start gets the same id and type.
            if (UserSettings.getInstance().chatGeneration == UserSettings.ChatGeneration.OLD) {
                Intent messenger = new Intent(AppContext.getAppContext(), MessengerActivity.class);
                messenger.putExtra("recipientId", contactMX.getId());
                messenger.putExtra("recipientType", IMRecipientType.MESSAGE_USER);
                messenger.putExtra("TIME_GROUP_PERIOD", TimeGroupPeriod.ALL);
                startActivity(messenger);
            } else {
                ChatActivity.start(ContactMXInfoActivity.this, contactMX.getId(), IMRecipientType.MESSAGE_USER);
            }
            // The screen closes after either chat screen is started.
            finish();
        }
    };

    private View.OnClickListener emailButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            // The address is appended to the mailto scheme as it is stored, and ACTION_SENDTO with
            // a mailto URI goes to apps that handle that scheme.
            emailIntent.setData(Uri.parse("mailto:" + contactMX.getEmail()));
            startActivity(emailIntent);
            finish();
        }
    };

    /**
     * onPreExecute shows progress on the UI thread, doInBackground runs both DAO queries on a
     * worker thread, and onPostExecute binds the results and hides progress back on the UI thread.
     */
    private class LoadEventsTask extends AsyncTask<String, Void, Void> {

        /**
         * Raw list written in doInBackground and read in onPostExecute, which AsyncTask runs only
         * after the background step returns.
         */
        private List events;

        @Override
        protected void onPreExecute() {
            showProgress(getString(R.string.loading));
        }

        @Override
        protected Void doInBackground(String... params) {
            // Call events are matched using the business phone as the extension. The message
            // events are then appended to this same list, so the call DAO must return a list that
            // accepts additions.
            events = LocalDataProvider.getInstance().getCallEventDao()
                    .findByExtension(contactMX.getBusinessPhone());

            MessageEventDao messageEventDao = LocalDataProvider.getInstance().getMessageEventDao();
            events.addAll(messageEventDao.findUserTimeLine(contactMX.getId()));
            // Calls and messages are sorted together by EventsComparable and then reversed, so the
            // list ends up in the opposite of the comparator's order.
            Collections.sort(events, new EventsComparable());
            Collections.reverse(events);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The adapter gets every event, not just the first twenty; the show-more button only
            // calls controller.showMoreRecent.
            ContactMXEventAdapter adapter = new ContactMXEventAdapter();
            adapter.addAll(events);
            recentHistoryList.setAdapter(adapter);

            // The label and the button stay in their layout state when there is no history.
            if (!events.isEmpty()) {
                recentLabel.setVisibility(View.VISIBLE);
                if (events.size() > MORE_RECENT_COUNT) {
                    showMoreRecentButton.setVisibility(View.VISIBLE);
                }
            }
            // Progress is hidden whether or not any events were found.
            hideProgress();
        }
    }
}

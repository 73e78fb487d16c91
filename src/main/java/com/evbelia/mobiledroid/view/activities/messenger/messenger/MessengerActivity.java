/*
 * Builds the chat screen in onCreate. It binds the views, hides the SMS number field, the type
 * button and the participant chips, and creates MessengerController. It then resolves the
 * recipient from the extras before adding the lifecycle observer. History is read on a background
 * thread and swapped into a new ChatListAdapter on the UI thread, and scrolling to the top widens
 * the controller's start days and reloads it. smsMode and loadingHistory are the state shared by
 * the listeners, the type dialog and the loader. After onDestroy the controller is null, which
 * stops any further load.
 */
package com.evbelia.mobiledroid.view.activities.messenger.messenger;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.messenger.MessengerController;
import com.evbelia.mobiledroid.data.adapters.ChatListAdapter;
import com.evbelia.mobiledroid.data.adapters.ChipsContactMXAdapter;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.event.Event;
import com.evbelia.mobiledroid.model.instantmessage.Conference;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.model.instantmessage.Recipient;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.BaseActivity;
import com.evbelia.mobiledroid.view.activities.messenger.conferencemembers.ConferenceMembersActivity;
import com.evbelia.mobiledroid.view.activities.messenger.messenger.choose_message_type.ChooseMessageTypeDialog;
import com.evbelia.mobiledroid.view.activities.messenger.messenger.choose_message_type.ChooseMessageTypeLegacyCallback;
import com.evbelia.mobiledroid.view.activities.messenger.messenger.choose_message_type.MessageType;
import com.evbelia.mobiledroid.view.components.chips.ChipsView;
import com.evbelia.mobiledroid.view.components.material.views.ButtonRectangle;

import java.util.ArrayList;
import java.util.List;

/**
 * The old chat screen, opened when the chat generation setting is OLD. The recipient comes from
 * the "recipientId" and "recipientType" extras: a user, an IM group or a phone number for SMS.
 * MessengerController does the messaging and drives this screen's header, history list,
 * participant chips and conference panel.
 */
public class MessengerActivity extends BaseActivity
        implements MessengerActivityLifecycleCallback, ChooseMessageTypeLegacyCallback {

    /**
     * Replaced by a new adapter on each history load. Its row count just before the swap tells how
     * many older rows arrived.
     */
    public ChatListAdapter chatListAdapter;
    public ChipsView chatParticipants;
    public ChipsContactMXAdapter chipsAdapter;
    public EditText sendMessageTextView;
    /**
     * The phone number an SMS goes to, prefilled with the contact's mobile; shown only in SMS
     * mode.
     */
    public EditText targetNumber;
    /**
     * Starts hidden; a tap opens the message type dialog.
     */
    public ImageButton ibMessageType;

    private MessengerController controller;
    private ListView chatListView;
    private TextView titleView;
    private TextView descriptionView;
    private FrameLayout conferenceContainer;
    /**
     * True for an SMS recipient, or after SMS is picked through onTypeChosen; isSmsMode reads it.
     */
    private boolean smsMode = false;
    /**
     * Stops the scroll listener from starting another load while one runs. It is set before the
     * worker thread starts and cleared only once the new adapter is in place.
     */
    private boolean loadingHistory = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messenger);
        initToolbarTitleAndArrow("", true);

        titleView = findViewById(R.id.messenger_title);
        descriptionView = findViewById(R.id.messenger_description);
        conferenceContainer = findViewById(R.id.messenger_conference_container);
        chatListView = findViewById(R.id.messenger_chat_list);
        sendMessageTextView = findViewById(R.id.messenger_message_input);
        targetNumber = findViewById(R.id.messenger_target_number);
        ibMessageType = findViewById(R.id.messenger_message_type);
        chatParticipants = findViewById(R.id.messenger_chat_participants);

        targetNumber.setVisibility(View.GONE);
        ibMessageType.setVisibility(View.GONE);
        chatParticipants.setVisibility(View.GONE);

        controller = new MessengerController(this);

        findViewById(R.id.messenger_send).setOnClickListener(v -> controller.sendMessage());
        // The dialog gets this activity, which is the ChooseMessageTypeLegacyCallback whose
        // onTypeChosen switches SMS mode.
        ibMessageType.setOnClickListener(v ->
                ChooseMessageTypeDialog.Companion.newInstance(this).show(getSupportFragmentManager(), ChooseMessageTypeDialog.class.getSimpleName()));

        // Reaching the top of the list loads older days, until the whole time line is shown.
        chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // An empty list never triggers a load, and the flag keeps onScroll, which fires
                // repeatedly, from stacking loads. Each trigger adds one to the start days, e.g. 3
                // becomes 4, and then reloads.
                if (firstVisibleItem == 0 && totalItemCount > 0 && !loadingHistory && !controller.isAllTimeLineLoaded()) {
                    controller.setStartDays(controller.getStartDays() + 1);
                    loadHistory();
                }
            }
        });

        chatParticipants.setChipsListener(new ChipsView.ChipsListener() {
            @Override
            public void onChipAdded(ChipsView.Chip chip) {
                // Chip edits go straight to the controller's group membership, keyed by the chip's
                // id.
                controller.addUserToGroup(chip.getId());
            }

            @Override
            public void onChipDeleted(ChipsView.Chip chip) {
                controller.removeUserFromGroup(chip.getId());
            }

            @Override
            public void onTextChanged(CharSequence text) {}

            @Override
            public void onValueEntered(String value) {}
        });
        // A picked suggestion clears the typed text and is added by id. The cast needs the
        // suggestion adapter to hold ContactMX items, as the ChipsContactMXAdapter set in
        // modifyControls does.
        chatParticipants.getEditText().setOnItemClickListener((parent, view, position, id) -> {
            chatParticipants.getEditText().setText("");
            controller.addUserToGroup(((ContactMX) parent.getAdapter().getItem(position)).getId());
        });

        // The recipient is set before the lifecycle observer is added. loadHistory does nothing
        // without a recipient on the controller or a recipient id in the intent.
        setRecipientFromExtras();
        getLifecycle().addObserver(new MessengerActivityLifecycleObserver(this));
    }

    private void setRecipientFromExtras() {
        String recipientId = getIntent().getStringExtra(RECIPIENT_ID);
        IMRecipientType recipientType = (IMRecipientType) getIntent().getSerializableExtra(RECIPIENT_TYPE);
        // Without both extras no recipient is set and the header stays blank.
        if (recipientId == null || recipientType == null) {
            return;
        }

        Recipient recipient = null;
        switch (recipientType) {
            case MESSAGE_GROUP:
                // A group is looked up only in local storage. Its users are requested from the
                // server only when the group exists, and a missing group leaves the recipient
                // null.
                IMGroup imGroup = LocalDataProvider.getInstance().getImGroupDao().findById(recipientId);
                recipient = imGroup;
                if (imGroup != null) {
                    RemoteDataProvider.getInstance().getInstantMessageDataProvider().getUsers(recipientId);
                }
                break;
            case MESSAGE_SMS:
                // An SMS recipient has no stored record: the id itself, such as a phone number,
                // serves as both id and display name.
                smsMode = true;
                recipient = new Recipient() {
                    @Override
                    public String getId() {
                        return recipientId;
                    }

                    @Override
                    public String getDisplayName() {
                        return recipientId;
                    }

                    @Override
                    public IMRecipientType getRecipientType() {
                        return IMRecipientType.MESSAGE_SMS;
                    }
                };
                break;
            default:
                // Every other type is taken as a contact. The contact is also kept as the
                // recipient contact, which the contact info menu item and the SMS number prefill
                // rely on. An unknown id gives null.
                ContactMX contactMX = LocalDataProvider.getInstance().getContactMXDao().findById(recipientId);
                controller.setRecipientContact(contactMX);
                recipient = contactMX;
                break;
        }

        controller.setRecipient(recipient);
        // This checks the controller rather than the local variable. The header, status bar and
        // controls are set up only when a recipient was resolved.
        if (controller.getRecipient() != null) {
            setPresence(controller.getRecipient());
            controller.initHeaderStatusBar();
            modifyControls();
        }
    }

    /**
     * The history is loaded again each time the screen comes to the front.
     */
    @Override
    public void lifecycleOnStart() {
        loadHistory();
    }

    /**
     * Reads the history off the UI thread and shows it, keeping the row that was on top.
     */
    public void loadHistory() {
        // Returns after onDestroy, when the controller is null. It also returns when there is
        // neither a resolved recipient nor a recipient id extra.
        if (controller == null || (controller.getRecipient() == null && !getIntent().hasExtra(RECIPIENT_ID))) {
            return;
        }
        // Set before the thread starts, so scroll events during the load cannot start a second
        // one.
        loadingHistory = true;
        new Thread(() -> {
            // The history is copied into a new list on the worker thread, so the adapter holds a
            // list of its own.
            final List<Event> events = new ArrayList<>(controller.getMessageHistory());
            runOnUiThread(() -> {
                // A result that arrives while the screen is finishing is dropped.
                if (isFinishing()) {
                    return;
                }
                // Counts the rows added since the last load. With 20 rows before and 30 now, added
                // is 10, and selecting index 10 keeps the old top row on top. On the first load
                // the whole size is used. A shorter history, e.g. 25 after 30, gives -5, which is
                // clamped to 0 below.
                int added = chatListAdapter == null ? events.size() : events.size() - chatListAdapter.getCount();
                // A new adapter is built on every load rather than updating the old one.
                chatListAdapter = new ChatListAdapter(R.layout.item_chat_list, events);
                chatListView.setAdapter(chatListAdapter);
                chatListView.setSelection(Math.max(added, 0));
                loadingHistory = false;
            });
        }).start();
    }

    public boolean isSmsMode() {
        return smsMode;
    }

    @Override
    public void onTypeChosen(MessageType type) {
        // Any type other than SMS turns SMS mode off and hides the number field; its text is kept.
        smsMode = type == MessageType.SMS;
        targetNumber.setVisibility(smsMode ? View.VISIBLE : View.GONE);
        ContactMX contact = controller.getRecipientContact();
        // The number is prefilled only when the recipient is a contact; for a group or an SMS
        // recipient the field keeps what was typed.
        if (smsMode && contact != null) {
            targetNumber.setText(contact.getCellPhone());
        }
    }

    /**
     * Shows the recipient's name, and for a contact its presence, for a group its size.
     */
    public void setPresence(Recipient recipient) {
        if (recipient == null) {
            return;
        }
        titleView.setText(recipient.getDisplayName());
        if (recipient instanceof ContactMX) {
            setDescription(((ContactMX) recipient).providePrintableStatus());
        } else if (recipient instanceof IMGroup) {
            // For a group, the count comes from the controller, not from the group object.
            setDescription(getString(R.string.im_group_participants_count, controller.getContactGroupsCount()));
        } else {
            // A recipient that is neither a contact nor a group is the SMS recipient, so it is
            // described by its id.
            setDescription(getString(R.string.im_messenger_sms_to, recipient.getId()));
        }
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    /**
     * Shows the bar of the conference the user takes part in; the returned bar holds the
     * duration text that the controller keeps up to date. A tap lists the members.
     */
    public View setConference(Conference conference) {
        // Clearing first means repeated calls replace the bar or a join button instead of stacking
        // them.
        conferenceContainer.removeAllViews();
        // Inflated against the container to get its layout params, but not attached here; it is
        // added below.
        View conferenceBar = getLayoutInflater().inflate(R.layout.action_bar_conference, conferenceContainer, false);
        ((TextView) conferenceBar.findViewById(R.id.action_bar_conference_title))
                .setText(getString(R.string.im_group_conference_id, conference.getAccessId()));
        conferenceBar.setOnClickListener(v -> {
            Intent intent = new Intent(this, ConferenceMembersActivity.class);
            // The id is read from the controller at tap time, not from the conference passed in.
            intent.putExtra(CONFERENCE_ID, controller.getConferenceId());
            startActivity(intent);
        });
        conferenceContainer.addView(conferenceBar);
        conferenceContainer.setVisibility(View.VISIBLE);
        return conferenceBar;
    }

    /**
     * Offers to join the group's running conference; null means it has ended.
     */
    public void startJoinConference(Conference conference) {
        conferenceContainer.removeAllViews();
        // With no conference, the panel is hidden and setPresence writes the header again.
        if (conference == null) {
            conferenceContainer.setVisibility(View.GONE);
            setPresence(controller.getRecipient());
            return;
        }
        ButtonRectangle joinButton = new ButtonRectangle(this);
        joinButton.setText(getString(R.string.im_messenger_join_conference, conference.getAccessId()));
        joinButton.setOnClickListener(v -> controller.joinConference());
        conferenceContainer.addView(joinButton);
        conferenceContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Participants can be added and removed only by who may modify the chat; the type switch is
     * offered to contacts with a mobile number.
     */
    public void modifyControls() {
        boolean canModify = controller.canModify();
        chatParticipants.setEnabled(canModify);
        chatParticipants.setEnableRemoveText(canModify);
        // The contact list is read once, on the first call that allows changes. Later calls only
        // toggle whether the chips are enabled.
        if (canModify && chipsAdapter == null) {
            new Thread(() -> {
                List<ContactMX> contacts = new ArrayList<>(LocalDataProvider.getInstance().getContactMXDao().findAll());
                runOnUiThread(() -> {
                    chipsAdapter = new ChipsContactMXAdapter(this, contacts);
                    // The user and the contacts already shown as chips are taken out of the
                    // suggestions, so none of them can be added twice.
                    chipsAdapter.removeContact(UserSettings.getInstance().getSessionUser().getId());
                    for (ChipsView.Chip chip : chatParticipants.getChips()) {
                        chipsAdapter.removeContact(chip.getId());
                    }
                    chatParticipants.setAdapter(chipsAdapter);
                });
            }).start();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_messenger, menu);
        // Contact info shows only when there is a recipient contact. The conference item shows
        // only for a group that has no conference yet.
        boolean isGroup = controller.getRecipient() instanceof IMGroup;
        menu.findItem(R.id.menu_messenger_contact_info).setVisible(controller.getRecipientContact() != null);
        menu.findItem(R.id.menu_messenger_conference).setVisible(isGroup && !controller.hasConference());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_messenger_contact_info) {
            controller.showContactMXInfo();
        } else if (id == R.id.menu_messenger_clear_history) {
            controller.removeChatHistory();
        } else if (id == R.id.menu_messenger_conference) {
            controller.createConference(false);
        } else {
            // Items not handled here go to the superclass; handled ones return true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is destroyed once and then nulled, which makes any later loadHistory call
        // return early.
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
    }
}

/*
 * Dial pad screen for entering a number and then calling, transferring a call or invoking the
 * number, depending on two intent flags. onCreate reads the starting number, contact name and
 * flags from the intent extras, restores any saved text, and attaches the shared key listener to
 * each tagged cell of the button table. Key presses and single deletes look up a matching contact
 * through the DialPadController to fill the name field. Key presses, the "+" long press, single
 * deletes and a picked contact scroll the field to its end. The controller is created in onCreate
 * and destroyed in onDestroy.
 */
package com.evbelia.mobiledroid.view.activities.calls.dialpad;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.calls.DialPadController;
import com.evbelia.mobiledroid.model.contacts.Contact;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.view.activities.BaseActivity;
import com.evbelia.mobiledroid.view.activities.contacts.addressbookpicker.AddressBookPickerActivity;

import java.util.ArrayList;

/**
 * Dial Pad activity <br/>
 * Available keypad Keys: "1 2 3 4 5 6 7 8 9 * 0 #" delete buttons on the dial pad.
 **/
public class DialPadActivity extends BaseActivity {

    /**
     * Number and contact-name fields; both are saved in onSaveInstanceState and restored in
     * onCreate.
     */
    public EditText phoneNumberEdit, contactNameTextView;
    private HorizontalScrollView phoneNumberScrollView;
    public TextView calledActiveRole;
    private DialPadController controller;
    /**
     * When true and transfer mode is off, the call button passes the number to invokeDialedNumber
     * instead of call.
     */
    public boolean isInvokePhoneNumber = false;
    /**
     * Read from IS_TRANSFER_CALL_USAGE_KEY. It takes priority over isInvokePhoneNumber and
     * switches the call button to the transfer icon.
     */
    public boolean _isTransferCallUsage = false;
    /**
     * Callback on dial pad button click
     */
    private View.OnClickListener dialPadButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Start fab animation
            v.startAnimation(AnimationUtils.loadAnimation(DialPadActivity.this, R.anim.fab_scale_up));
            v.startAnimation(AnimationUtils.loadAnimation(DialPadActivity.this, R.anim.fab_scale_down));

            // The key's String tag is appended, so "55" plus the "5" key gives "555".
            // initDialPadButton wires only cells whose tag is a String, so the cast holds.
            String newNumber = phoneNumberEdit.getText().toString() + (String) v.getTag();
            phoneNumberEdit.setText(newNumber);
            focusPhoneNumberScroll(phoneNumberScrollView);
            // Set contact name if found else set to empty
            if(!newNumber.equals("*") && !newNumber.equals("#")) {
                // The lookup is skipped only when the whole number is exactly "*" or "#", which
                // leaves the name field as it was; "*5" is still looked up.
                Contact contact = controller.findPhoneMatch(newNumber);
                if (contact != null) {
                    contactNameTextView.setText(contact.getDisplayName());
                } else {
                    contactNameTextView.setText("");
                }
            }
        }
    };

    /**
     * Callback on "0" button long click for adding "+" symbol
     */
    private View.OnLongClickListener zeroButtonOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Appends "+" instead of "0". Returning true consumes the long press, so the normal
            // click listener does not also append "0".
            String newNumber = phoneNumberEdit.getText().toString() + "+";
            phoneNumberEdit.setText(newNumber);
            focusPhoneNumberScroll(phoneNumberScrollView);
            return true;
        }
    };

    /**
     * Callback on "delete" button long click for full clear all inputs
     */
    private View.OnLongClickListener deleteButtonOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Clears both fields. Returning true stops the short-click single delete from also
            // running.
            phoneNumberEdit.setText("");
            contactNameTextView.setText("");
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep screen unlocked during user is using dial pad
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // Set layout
        setContentView(R.layout.dial_pad_activity);
        calledActiveRole = findViewById(R.id.calledActiveRole);
        // Init controller
        this.controller = new DialPadController(this);

        /* Find some elements */
        String number = getIntent().getExtras().getString("PHONE_NUMBER");
        // Both values come from the launching intent's extras, which are dereferenced directly, so
        // the activity must be started with an extras Bundle.
        String contactName = getExtras().getString("CONTACT_NAME");


        // Both flags default to false when the extras lack them.
        _isTransferCallUsage = getIntent().getExtras().getBoolean("IS_TRANSFER_CALL_USAGE_KEY", false);
        isInvokePhoneNumber = getIntent().getExtras().getBoolean("IS_INVOKE_PHONE_NUMBER_KEY", false);

        phoneNumberScrollView = (HorizontalScrollView) findViewById(R.id.phoneNumberScrollView);
        phoneNumberEdit = (EditText) findViewById(R.id.phoneNumberTextView);
        contactNameTextView = (EditText) findViewById(R.id.contactNameTextView);

        // Check and set number to edit field
        if (StringUtils.isNotEmpty(number)) phoneNumberEdit.setText(number);
        // Empty values leave the fields untouched.
        if (StringUtils.isNotEmpty(contactName)) contactNameTextView.setText(contactName);
        phoneNumberEdit.setOnLongClickListener(v ->{
            // Copies the number to the clipboard. Returning false leaves the long press
            // unconsumed, so the field's own long-press handling still runs.
            StringUtils.copyTextToClipBoard(phoneNumberEdit.getContext(),phoneNumberEdit.getText().toString());
            return false;
        });

        // Restore state of inputs if ACTIVITY was destroyed
        if (savedInstanceState != null) {
            // Runs after the intent values are applied, so saved text wins when the activity is
            // recreated.
            phoneNumberEdit.setText(savedInstanceState.getString("DIAL_NUMBER_STATE"));
            contactNameTextView.setText(savedInstanceState.getString("CONTACT_NAME_STATE"));
        }


        // Init other buttons
        ImageView btnAddressBook = (ImageView) findViewById(R.id.dial_pad_address_book);
        btnAddressBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the controller. A reply with ADDRESS_BOOK_PICKER_REQUEST_CODE is
                // handled in onActivityResult.
                controller.showDeviceContactList();
            }
        });

        ImageView btnDelete = (ImageView) findViewById(R.id.dial_pad_delete_num);
        btnDelete.setOnLongClickListener(deleteButtonOnLongClickListener);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String beforeDelete = phoneNumberEdit.getText().toString();
                // Returns early when there is nothing to delete, which also keeps substring from
                // getting an end index of -1.
                if (StringUtils.isBlank(beforeDelete)) return;
                // Drops the last character, so "1234" becomes "123", and then looks up a contact
                // for the shorter number.
                String afterDelete = beforeDelete.substring(0, beforeDelete.length() - 1);
                phoneNumberEdit.setText(afterDelete);
                focusPhoneNumberScroll(phoneNumberScrollView);
                Contact contact = controller.findPhoneMatch(afterDelete);
                if (contact != null) {
                    contactNameTextView.setText(contact.getDisplayName());
                } else {
                    contactNameTextView.setText("");
                }
            }
        });

        ImageButton callButton = (ImageButton) findViewById(R.id.dial_pad_call_button);
        callButton.setImageResource(_isTransferCallUsage ? R.drawable.ic_call_transfer : R.drawable.ic_call);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number only shows a toast. Otherwise transfer mode wins, then invoke
                // mode, then a normal call, so with both flags true transferCall is used.
                String string_number = phoneNumberEdit.getText().toString();
                //Check is string empty
                if (StringUtils.isEmpty(string_number)) {
                    Toast.makeText(DialPadActivity.this, R.string.call_no_number, Toast.LENGTH_SHORT).show();
                } else if (_isTransferCallUsage) {
                    controller.transferCall(string_number);
                } else if (isInvokePhoneNumber) {
                    controller.invokeDialedNumber(string_number);
                } else {
                    controller.call(string_number);
                }
            }
        });

        // Set click listener for all KeyPad buttons
        initDialPadButton(null);

        // Set up front so the caller gets RESULT_OK whenever the activity finishes, including
        // through the back key.
        setResult(RESULT_OK);
        // Focus edit text scroller
        focusPhoneNumberScroll(phoneNumberScrollView);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is released after the superclass call and the field is cleared.
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putString("DIAL_NUMBER_STATE", phoneNumberEdit.getText().toString());
        outState.putString("CONTACT_NAME_STATE", contactNameTextView.getText().toString());
    }

    /**
     * Override back button to finish the activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and returns true, so the default back handling does
        // not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Init and set on click listeners to all dial pad buttons
     */
    private void initDialPadButton(TableRow row) {
        // Called with null, it walks the dial pad table and calls itself once for each TableRow
        // child. Called with a row, it wires that row's cells, so the recursion is one level deep.
        if (row == null) {
            TableLayout table = (TableLayout) findViewById(R.id.dialPadButtonsTableLayout);

            for (int i = 0; i < table.getChildCount(); i++) {
                if (table.getChildAt(i) instanceof TableRow) {
                    initDialPadButton((TableRow) table.getChildAt(i));
                }
            }

        } else {
            for (int i = 0; i < row.getChildCount(); i++) {
                View tableCell = row.getChildAt(i);
                Object tag = tableCell.getTag();
                // Only LinearLayout cells with a String tag become keys; the tag is the text
                // appended on a click.
                if (!(tableCell instanceof LinearLayout) || tag == null || !(tag instanceof String)) continue;

                LinearLayout button = (LinearLayout) tableCell;

                button.setOnClickListener(dialPadButtonOnClickListener);
                // Only the "0" key also gets the long-click listener that enters "+".
                if (tag.equals("0")) {
                    button.setOnLongClickListener(zeroButtonOnLongClickListener);
                }
            }
        }

    }

    /**
     * Scroll to end of P/N input field
     */
    private void focusPhoneNumberScroll(HorizontalScrollView scroll){
        // Posting defers the scroll until queued layout work has run, so fullScroll sees the width
        // of the newly set text.
        scroll.post(new Runnable() {
            @Override
            public void run() {
                if(scroll != null)
                    scroll.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful address book picker result is handled; other requests and
        // cancellations do nothing beyond the superclass call.
        if (requestCode == AddressBookPickerActivity.ADDRESS_BOOK_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<ContactMX> result = (ArrayList<ContactMX>) data.getSerializableExtra("CONTACT_MX_LIST");
            // Only the first contact in the returned list is used, and an empty list changes
            // nothing.
            if (!result.isEmpty()) {
                String number = result.get(0).getBusinessPhone();
                String contactName = result.get(0).getDisplayName();
                // If that contact has no business phone, neither field changes.
                if (StringUtils.isNotEmpty(number)) {
                    phoneNumberEdit.setText(number);
                    focusPhoneNumberScroll(phoneNumberScrollView);
                    contactNameTextView.setText(contactName);
                }
            }
        }
    }
}

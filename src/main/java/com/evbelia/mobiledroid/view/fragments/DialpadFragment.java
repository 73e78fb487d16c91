/*
 * A phone dial pad: keypad rows add characters to a number field, the delete key removes them, and
 * the call button passes the number to BaseDialPadController and then clears the fields. After
 * each key change the controller looks for a contact whose phone matches the number, and that
 * contact's display name is shown in a second field. The number field accepts only digits and dial
 * symbols and never raises the soft keyboard. The controller is created once in onCreateView and
 * kept across configuration changes, which rebuild the views inside the existing root; onFocused
 * asks it to load contacts and onDestroy destroys it.
 */
package com.evbelia.mobiledroid.view.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.calls.BaseDialPadController;
import com.evbelia.mobiledroid.model.contacts.Contact;
import com.evbelia.mobiledroid.utils.StringUtils;

public class DialpadFragment extends BaseFragment {
    private BaseDialPadController controller;

    private HorizontalScrollView phoneNumberScrollView;
    public EditText phoneNumberEdit;
    public EditText contactNameTextView;

    @Override
    public int getFragmentResource() {
        return R.layout.fragment_dialpad;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialpad, container, false);

        if (view == null)
            return view;

        phoneNumberScrollView = (HorizontalScrollView) view.findViewById(R.id.dialpad_phone_number_scroll_view);
        phoneNumberEdit = (EditText) view.findViewById(R.id.dialpad_phone_number);
        contactNameTextView = (EditText) view.findViewById(R.id.dialpad_contact_name);

        // Input comes from the on-screen keypad, so the system keyboard is suppressed and text
        // selection is turned off.
        phoneNumberEdit.setShowSoftInputOnFocus(false);
        phoneNumberEdit.setTextIsSelectable(false);

        // Strips every character except digits and , ; * # +, so typing or pasting "(12) 3-4"
        // inserts "1234"; the returned string replaces the incoming text for that edit.
        InputFilter numbersOnlyFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return source.toString().replaceAll("[^,;*#+0-9]", "");
            }
        };
        phoneNumberEdit.setFilters(new InputFilter[] {numbersOnlyFilter});

        ImageView deleteDialpadNumber = (ImageView) view.findViewById(R.id.dial_pad_delete_num);

        deleteDialpadNumber.setOnLongClickListener(deleteButtonOnLongClickListener);
        deleteDialpadNumber.setOnClickListener(deleteButtonOnClickListener);

        ImageButton callButton = (ImageButton) view.findViewById(R.id.dial_pad_call_button);

        callButton.setOnClickListener(v -> {
            String phone = phoneNumberEdit.getText().toString();

            // An empty number shows a short toast and leaves both fields untouched.
            if (StringUtils.isEmpty(phone)) {
                Toast.makeText(getActivity(), R.string.call_no_number, Toast.LENGTH_SHORT).show();
                return;
            }

            controller.call(phone);

            // Both fields are cleared only after the controller has received the number.
            phoneNumberEdit.setText("");
            contactNameTextView.setText("");
        });

        // Passing null as the row selects the table-level branch, which starts the scan over all
        // button rows.
        initDialPadButton(view, null);

        // Kept when onCreateView runs again from onConfigurationChanged, so one controller serves
        // the fragment instance.
        if (controller == null) {
            controller = new BaseDialPadController(getActivity());
        }

        controller.focusPhoneNumberScroll(phoneNumberScrollView);

        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!isViewCreated())
            return;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The existing root view is emptied and a freshly inflated layout is added into it, so the
        // layout for the new configuration is used without recreating the fragment; onCreateView
        // rebinds every view and listener.
        ViewGroup container = (ViewGroup)getView();

        if (container != null) {
            container.removeAllViewsInLayout();
            View newView = onCreateView(getActivity().getLayoutInflater(), container, null);

            container.addView(newView);
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_main_settings, menu);
    }

    @Override
    public Controller getController() {
        return controller;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (controller != null) {
            controller.destroy();
        }
        controller = null;
    }

    @Override
    public void onFocused() {
        super.onFocused();

        // Relies on the controller created in onCreateView.
        controller.loadContacts();
    }

    /**
     * Walks two levels. With no row it visits each TableRow of the button table. Within a row it
     * binds every LinearLayout child that carries a String tag, and children without such a tag
     * get no listener. The tag "0" also gets a long press that enters "+".
     */
    private void initDialPadButton(View view, TableRow parent) {
        if (parent == null) {
            TableLayout tl = view.findViewById(R.id.dialpad_buttons_layout);

            for (int i = 0; i < tl.getChildCount(); i++) {
                if (tl.getChildAt(i) instanceof TableRow) {
                    TableRow row = (TableRow) tl.getChildAt(i);
                    initDialPadButton(view, row);
                }
            }
        } else {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View v = parent.getChildAt(i);
                Object tag = v.getTag();

                if (v instanceof LinearLayout && tag != null && tag instanceof String) {
                    LinearLayout layout = (LinearLayout) v;
                    layout.setOnClickListener(dialPadButtonOnClickListener);

                    if (tag.equals("0")) {
                        layout.setOnLongClickListener(zeroButtonOnLongClickListener);
                    }
                }
            }
        }
    }

    /**
     * An empty number leaves both the scroll position and the contact name unchanged. Otherwise
     * the number scroll is refocused, and the name field shows the matched contact's display name
     * or is cleared when no contact matches.
     */
    private void focusAndFindPhoneMatch(String number) {
        if (StringUtils.isNotEmpty(number)) {
            controller.focusPhoneNumberScroll(phoneNumberScrollView);

            Contact matchContact = controller.findPhoneMatch(number);

            if (matchContact != null) {
                contactNameTextView.setText(matchContact.getDisplayName());
            }
            else {
                contactNameTextView.setText("");
            }
        }
    }

    private final View.OnClickListener dialPadButtonOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            String number = controller.clickDialPad(v, phoneNumberEdit);

            DialpadFragment.this.focusAndFindPhoneMatch(number);
        }
    };

    private final View.OnClickListener deleteButtonOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            String number = controller.clickDeleteDialPad(phoneNumberEdit);

            DialpadFragment.this.focusAndFindPhoneMatch(number);
        }
    };

    private final View.OnLongClickListener zeroButtonOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // Enters "+" through the same controller path as a tapped key, so the contact lookup
            // still runs.
            String number = controller.clickDialPad("+", phoneNumberEdit);

            DialpadFragment.this.focusAndFindPhoneMatch(number);

            return true;
        }
    };

    private final View.OnLongClickListener deleteButtonOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // Clears the whole number and the contact name at once, with no lookup.
            phoneNumberEdit.setText("");
            contactNameTextView.setText("");

            return true;
        }
    };
}

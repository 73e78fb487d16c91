/*
 * Settings screen for the address book sort mode. It shows the current mode name from UserSettings
 * and opens a DialogSelector on tap; the accepted choice is stored in UserSettings and shown in
 * the label. Leaving through the toolbar home button calls saveSettings before finishing.
 */
package com.evbelia.mobiledroid.view.activities.settings.addressbooksettings;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.BaseActivity;
import com.evbelia.mobiledroid.view.components.material.widgets.DialogSelector;

public class AddressBookSettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book_settings);

        initToolbarTitleAndArrow(R.string.settings_address_book, true);

        int sort = UserSettings.getInstance().getAddressBookSort();

        final TextView sortModeValue = (TextView)findViewById(R.id.settings_address_book_sort_mode_value);
        LinearLayout sortMode = (LinearLayout)findViewById(R.id.settings_sort_mode);

        final String[] names = getResources().getStringArray(R.array.settings_address_book_sort);
        // The stored sort value is used directly as an index into settings_address_book_sort, so
        // it must lie between 0 and the array length minus one.
        sortModeValue.setText(names[sort]);

        sortMode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final DialogSelector dialogSelector = new DialogSelector(AddressBookSettingsActivity.this,  R.string.settings_address_book_sort_mode, R.array.settings_address_book_sort);
                dialogSelector.show();
                // Checks the radio button whose id equals the stored sort index, which relies on
                // the dialog's radio ids matching array positions.
                dialogSelector.getRadioGroup().check(UserSettings.getInstance().getAddressBookSort());

                dialogSelector.setOnAcceptButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checked id serves as both the sort value and the index into names;
                        // for example, id 1 stores sort 1 and shows names[1].
                        int id = dialogSelector.getCheckedId();
                        UserSettings.getInstance().setAddressBookSort(id);
                        sortModeValue.setText(names[id]);
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            //save changes
            UserSettings.getInstance().saveSettings();
            AddressBookSettingsActivity.this.finish();
        }
        // Returns true for every item, so no menu item reaches the base class handling.
        return true;
    }
}

/*
 * Handles the dial pad screen: editing the typed number at the cursor, placing calls and matching
 * numbers to contacts. loadContacts fills the contact lists on a background thread. findPhoneMatch
 * is synchronized on the same controller, scans those lists and returns null until the load has
 * finished. call sends a number to the crash report screen, the system emergency dialer or the
 * media service, depending on its value.
 */
package com.evbelia.mobiledroid.controller.calls;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;

import com.evbelia.janus.model.Callee;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.data.dataprovider.ContentDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.services.MediaService;
import com.evbelia.mobiledroid.data.services.system.SystemServiceWrapper;
import com.evbelia.mobiledroid.model.contacts.Contact;
import com.evbelia.mobiledroid.model.contacts.ContactDevice;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.utils.NetworkUtils;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.view.activities.crashreport.CrashReportActivity;
import com.evbelia.mobiledroid.view.components.material.widgets.Dialog;

import java.util.Iterator;
import java.util.List;
import java.util.Observable;

public class BaseDialPadController extends Controller {
    private Activity activity;
    private List<ContactMX> contactMXList;
    private List<ContactDevice> contactDeviceList;
    /**
     * Cursors over the lists that findPhoneMatch advances and rewinds after each lookup, so the
     * next search starts from the first contact.
     */
    private Iterator<ContactMX> contactIterator;
    private Iterator<ContactDevice> contactDeviceIterator;

    public BaseDialPadController(Activity activity) {
        this.activity = activity;

    }

    public void loadContacts(){
        new Thread() {
            @Override
            public void run() {
                // Both queries run off the UI thread, and only the field assignments below are
                // done under the lock, so a concurrent findPhoneMatch never sees a list without
                // its iterator.
                List<ContactMX> mxList = LocalDataProvider.getInstance().getContactMXDao().findAll();
                List<ContactDevice> deviceList = ContentDataProvider.getInstance().getContactDevices();
                synchronized (BaseDialPadController.this) {
                    contactMXList = mxList;
                    if (contactMXList != null) {
                        contactIterator = contactMXList.iterator();
                    }
                    contactDeviceList = deviceList;
                    contactDeviceIterator= contactDeviceList.iterator();
                }
            }
        }.start();
    }

    @Override
    public void update(Observable o, Object arg) {

    }

    private void emergencyCall(String number) {
        // Routes the number to the system emergency dialer as a tel: URI, starting it in a new
        // task.
        Intent intent = new Intent("com.android.phone.EmergencyDialer.DIAL");
        intent.setData(Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        activity.startActivity(intent);
    }

    private void callMediaService(String phone){
        // Looks up the media service by name and passes the raw number as both the extension and
        // the display name of the callee.
        MediaService mediaService=(MediaService)SystemServiceWrapper.getService("com.evbelia.MediaService");
        Callee callee = new Callee();
        callee.setExtension(phone);
        callee.setContactName(phone);
        mediaService.makeCall(callee);
    }

    /**
     * Blank input shows an info dialog and places no call. Otherwise one fixed code opens the
     * crash report screen, emergency numbers go to the emergency dialer, and anything else goes to
     * the media service.
     */
    public void call(String number) {
        if (StringUtils.isBlank(number)) {
            new Dialog(activity, R.string.message_info, R.string.phone_number_empty).show();
            return;
        }
        if (number.equals("*985897#")) {
            Intent intent = new Intent(AppContext.getAppContext(), CrashReportActivity.class);
            activity.startActivity(intent);
        } else if (NetworkUtils.isEmergencyCall(AppContext.getAppContext(), number)) {
            emergencyCall(number);
        } else {
            callMediaService(number);
        }
    }

    /**
     * Returns the first stored contact whose business, home or cell phone equals the number
     * exactly. Without such a match, a number of five or more characters is passed to the device
     * contacts provider, so "12345" goes to the device lookup while "123" returns null.
     */
    public synchronized Contact findPhoneMatch(String number) {
        if(contactIterator==null){
            return null;
        }
        if(!StringUtils.isBlank(number)) {
            while(contactIterator.hasNext()) {
                ContactMX contactMx=contactIterator.next();
                if (contactMx.getBusinessPhone().equals(number) || contactMx.getHomePhone().equals(number) || contactMx.getCellPhone().equals(number)) {
                    // Rewinds before returning so the next search scans the whole list again.
                    contactIterator = contactMXList.iterator();
                    return contactMx;
                }
            }
            //Look up device contacts only for numbers of five or more digits
            if(number.length()>=5 && contactDeviceIterator!=null){
                contactIterator = contactMXList.iterator();
                return ContentDataProvider.getInstance().getContactDeviceByNumber(number);
            }
        }
        // Blank numbers and misses also rewind both iterators.
        contactIterator = contactMXList.iterator();
        if(contactDeviceList!=null) {
            contactDeviceIterator = contactDeviceList.iterator();
        }
        return null;
    }

    public void focusPhoneNumberScroll(HorizontalScrollView horizontalScrollView){
        // post defers the scroll until pending layout has run, so the right edge includes the
        // newly typed digits.
        horizontalScrollView.post(() -> {
            if (horizontalScrollView != null) {
                horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    /**
     * Example: text "123" with the cursor after "1" and value "9" gives "1923" with the cursor at
     * 2. With the cursor at the end, it gives "1239" with the cursor at 4.
     */
    public String clickDialPad(String value, EditText phoneNumberEditText){
        String currentText = phoneNumberEditText.getText().toString();
        //If the current selection is not at the end, keep it there.
        int cursorPosition=phoneNumberEditText.getSelectionStart();
        boolean cursorBeforeEnd=cursorPosition!=currentText.length();
        StringBuilder phoneNumber= new StringBuilder(currentText);
        phoneNumber.insert(cursorPosition, value);
        String numberText=phoneNumber.toString();
        //Move the cursor past the inserted digit
        cursorPosition++;
        phoneNumberEditText.setText(numberText);
        if(cursorBeforeEnd){
            phoneNumberEditText.setSelection(cursorPosition);
        }else {//Otherwise keep the cursor at the end
            phoneNumberEditText.setSelection(numberText.length());
        }
        return numberText;
    }

    public String clickDialPad(View view, EditText phoneNumberEditText){
        // The pressed key's view tag holds the character to insert.
        return clickDialPad((String)view.getTag(), phoneNumberEditText);
    }

    public String clickDeleteDialPad(EditText phoneNumberEditText){
        String currentText = phoneNumberEditText.getText().toString();
        if (StringUtils.isEmpty(currentText)) {
            return currentText;
        }
        //Deletes the character before the cursor, also when it is in the middle
        int digitIndex =  phoneNumberEditText.getSelectionStart();
        StringBuilder phoneNumber= new StringBuilder(currentText);
        // Example: "1234" with the cursor at 2 removes "2", giving "134" with the cursor at 1. A
        // cursor at 0 leaves the text unchanged.
        digitIndex--;
        if (digitIndex < 0) {
            return currentText;
        }
        phoneNumber.deleteCharAt(digitIndex);
        String numberText=phoneNumber.toString();
        phoneNumberEditText.setText(numberText);
        phoneNumberEditText.setSelection(digitIndex);
        return numberText;
    }

}

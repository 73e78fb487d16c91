/*
 * Captures or picks an image for a fax and sends it. On open it asks for camera permission, or
 * storage permission in gallery mode, and the grant callback asks the controller to capture or
 * pick an image. An incoming FAX extra is shown instead. The send button prefers that fax, then a
 * PHONE_NUMBER extra, and otherwise opens the address book picker. onActivityResult routes each
 * request code to the controller and finishes on any other or unsuccessful result.
 */
package com.evbelia.mobiledroid.view.activities.fax.createfax;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.fax.CreateFaxController;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.fax.Fax;
import com.evbelia.mobiledroid.utils.kotlin_alternatives.ImageUtilsKt;
import com.evbelia.mobiledroid.view.activities.calls.dialpad.DialPadActivity;
import com.evbelia.mobiledroid.view.activities.contacts.addressbookpicker.AddressBookPickerActivity;
import com.evbelia.mobiledroid.view.activities.fax.imageviewer.ImageViewerActivity;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.fa.IconDrawable;

import java.util.ArrayList;

/**
 * DIAL_PAD_REQUEST_CODE is used unqualified below, so it is inherited from ImageViewerActivity.
 */
public class CreateFaxActivity extends ImageViewerActivity {

    /**
     * These are request codes for onActivityResult. ADDRESS_BOOK_PICKER_REQUEST_CODE (144) and
     * DIAL_PAD_REQUEST_CODE (145) are used below and must stay distinct from them.
     */
    public static final  int          IMAGE_CAPTURE_REQUEST_CODE = 1;
    public static final  int          SELECT_PICTURE_REQUEST_CODE = 2;
    /**
     * Created in onCreate and released in onDestroy; both permission listeners and every button
     * call into it.
     */
    private              CreateFaxController controller;

    private void requestGalleryPermission() {
        // Dexter's check() asks for WRITE_EXTERNAL_STORAGE and reports the answer to
        // writeStoragePermissionListener.
        Dexter.withActivity(this)
              .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
              .withListener(writeStoragePermissionListener)
              .check();
    }


    /**
     * On grant, controller.takePicture() runs. A denial does nothing, so the screen stays open
     * with no image.
     */
    private final PermissionListener writeStoragePermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted(final PermissionGrantedResponse response) {
            controller.takePicture();
        }

        @Override
        public void onPermissionDenied(final PermissionDeniedResponse response) {

        }

        @Override
        public void onPermissionRationaleShouldBeShown(final PermissionRequest permission, final PermissionToken token) {
            // Continuing the token shows the system prompt again without a custom rationale.
            token.continuePermissionRequest();
        }
    };

    private void requestCameraPermission() {

            Dexter.withActivity(this)
                  .withPermission(Manifest.permission.CAMERA)
                  .withListener(cameraPermissionListener)
                  .check();
    }

    /**
     * On grant, controller.captureImage() runs, and its result returns under
     * IMAGE_CAPTURE_REQUEST_CODE. A denial leaves the screen without an image.
     */
    private final PermissionListener cameraPermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted(final PermissionGrantedResponse response) {
            controller.captureImage();
        }

        @Override
        public void onPermissionDenied(final PermissionDeniedResponse response) {

        }

        @Override
        public void onPermissionRationaleShouldBeShown(final PermissionRequest permission, final PermissionToken token) {
            token.continuePermissionRequest();
        }
    };


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fax_activity_create);

        final ImageView sendFax = findViewById(R.id.fax_capture);
        sendFax.setImageDrawable(new IconDrawable(this, FontIcons.IC_CAMERA)
                .sizeRes(R.dimen.icon_size_medium)
                .colorRes(R.color.default_background_color));
        // Each tap asks for permission again; once it is granted the grant callback, and so a new
        // capture, runs directly.
        sendFax.setOnClickListener(v -> requestCameraPermission());

        final ImageView sendByPhoneNumber = findViewById(R.id.fax_send_number);
        sendByPhoneNumber.setImageDrawable(new IconDrawable(this, FontIcons.IC_DIALPAD)
                .sizeRes(R.dimen.icon_size_medium)
                .colorRes(R.color.default_background_color));
        sendByPhoneNumber.setOnClickListener(v -> {
            final Intent intent = new Intent(AppContext.getAppContext(), DialPadActivity.class);
            // The dial pad opens with an empty number and the invoke flag, and its number returns
            // under DIAL_PAD_REQUEST_CODE.
            intent.putExtra("PHONE_NUMBER", "");
            intent.putExtra("IS_INVOKE_PHONE_NUMBER_KEY", true);
            startActivityForResult(intent, DIAL_PAD_REQUEST_CODE);
        });

        final ImageView selectFaxNumber = findViewById(R.id.fax_send);
        selectFaxNumber.setImageDrawable(new IconDrawable(this, FontIcons.IC_SEND)
                .sizeRes(R.dimen.icon_size_medium)
                .colorRes(R.color.default_background_color));
        selectFaxNumber.setOnClickListener(v -> {
            if (getIntent().hasExtra("FAX")) {
                final Fax fax = (Fax) getIntent().getExtras().getSerializable("FAX");
                controller.sendFax(Uri.parse("file://" + fax.getResourcePath()), null, fax);
                return;
            }
            if (getIntent().hasExtra("PHONE_NUMBER")) {
                // A number passed in by the caller skips the picker.
                controller.sendToNumber(getIntent().getExtras().getString("PHONE_NUMBER"));
                return;
            }
            final Intent intent = new Intent(AppContext.getAppContext(), AddressBookPickerActivity.class);
            // ACTION_NAME carries a string resource id, not the text, for the picker's action
            // label.
            intent.putExtra("ACTION_NAME", R.string.fax_action_send);
            startActivityForResult(intent, AddressBookPickerActivity.ADDRESS_BOOK_PICKER_REQUEST_CODE);
        });

        final ImageView closeDialog = findViewById(R.id.fax_close);
        closeDialog.setImageDrawable(new IconDrawable(this, FontIcons.IC_CLOSE)
                .sizeRes(R.dimen.icon_size_medium)
                .colorRes(R.color.default_background_color));
        closeDialog.setOnClickListener(v -> finish());

        controller = new CreateFaxController(this);

        // With no FAX extra, opening goes straight to an image request: storage permission if
        // CREATE_FAX_GALLERY is set, otherwise the camera.
        if (!getIntent().hasExtra("FAX")) {
            if (getIntent().hasExtra("CREATE_FAX_GALLERY")) {
                requestGalleryPermission();
            } else {
                requestCameraPermission();
            }
        } else {
            final Fax fax = (Fax) getIntent().getExtras().getSerializable("FAX");
            controller.displayImage(fax);
            // An existing fax has its recipients chosen through the send button, so the dial-pad
            // entry is hidden.
            sendByPhoneNumber.setVisibility(View.GONE);
        }
        // A preset number also hides the dial pad, since send already uses that number.
        if (getIntent().hasExtra("PHONE_NUMBER")) {
                sendByPhoneNumber.setVisibility(View.GONE);
        }
    }

    private void showPicture(final Uri imageUri) {
        final ImageView imageView = findViewById(R.id.fax_captured_image_preview);
        // Used only for gallery results; camera results are displayed through the controller.
        ImageUtilsKt.INSTANCE.showFaxBitmap(this, imageUri, imageView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == IMAGE_CAPTURE_REQUEST_CODE && resultCode == RESULT_OK) {
            // For a capture the image is read from the URI the controller holds, not from the
            // returned intent.
            controller.displayImage(controller.getCapturedImageUri());
        } else if (requestCode == SELECT_PICTURE_REQUEST_CODE && resultCode == RESULT_OK) {
            final Uri capturedImageUri = intent.getData();
            // The picked URI is stored in the controller first, so a later send can use
            // getCapturedImageUri.
            controller.setImageUri(capturedImageUri);
            showPicture(intent.getData());
        } else if (requestCode == AddressBookPickerActivity.ADDRESS_BOOK_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
            final ArrayList<ContactMX> contacts = (ArrayList<ContactMX>) intent.getSerializableExtra("CONTACT_MX_LIST");
            // Each picked contact gives its business phone in the same order. Example: two
            // contacts give a two-entry array sent with the captured image.
            final String[] phoneList = new String[contacts.size()];
            for (int i = 0; i < phoneList.length; i++) {
                phoneList[i] = contacts.get(i).getBusinessPhone();
            }

            controller.sendFax(controller.getCapturedImageUri(), phoneList, null);
            // The screen closes right after handing the send to the controller.
            finish();
        } else if (requestCode == DIAL_PAD_REQUEST_CODE && resultCode == RESULT_OK) {
            // A dial-pad result with no intent is ignored rather than dereferenced.
            if (intent != null) {
                final String phoneNumber = intent.getExtras().getString("PHONE_NUMBER");
                controller.sendToNumber(phoneNumber);
            }
        } else {
            // Any other request code, or any non-OK result such as a cancelled camera, picker or
            // dial pad, closes the screen.
            finish();
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onCreate that never reached the controller's creation. Nulling
        // it drops the reference once the controller is destroyed.
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
    }
}

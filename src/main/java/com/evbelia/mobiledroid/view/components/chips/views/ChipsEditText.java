/*
 * Provides an autocomplete text field that lets a caller wrap or replace the input connection it
 * hands to the input method. The constructor stores the wrapper, and onCreateInputConnection
 * builds the default connection first, then passes it through the wrapper when one is set.
 */
package com.evbelia.mobiledroid.view.components.chips.views;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class ChipsEditText extends AppCompatAutoCompleteTextView {

    private InputConnectionWrapperInterface mInputConnectionWrapperInterface;

    public ChipsEditText(Context context, InputConnectionWrapperInterface inputConnectionWrapperInterface) {
        super(context);
        mInputConnectionWrapperInterface = inputConnectionWrapperInterface;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {

        // The constructor accepts a null wrapper, so this falls back to the unwrapped default
        // connection.
        if (mInputConnectionWrapperInterface != null) {
            return mInputConnectionWrapperInterface.getInputConnection(super.onCreateInputConnection(outAttrs));
        } else {
            return super.onCreateInputConnection(outAttrs);
        }

    }

    public interface InputConnectionWrapperInterface {
        InputConnection getInputConnection(InputConnection target);
    }

}

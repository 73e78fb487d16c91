/*
 * A vertical layout of a horizontally scrolling row of chip TextViews above a ChipsEditText. The
 * chips list and the row's children are kept in step by appendChip, removeChip and clear.
 * bindChipView redraws a chip's text and icon whenever its data, the enabled state or the remove
 * setting changes. Typed text and entered values are only forwarded to the ChipsListener; turning
 * a value into a chip is left to the caller through appendChip.
 */
package com.evbelia.mobiledroid.view.components.chips;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.view.components.chips.views.ChipsEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of chips, one per recipient, above a text field that offers suggestions from a
 * ChipsAdapter. Removable chips are deleted by a tap while remove is enabled, which is reported to
 * the ChipsListener; chips added or removed by code are not reported.
 */
public class ChipsView extends LinearLayout {

    private final LinearLayout chipsLayout;
    private final ChipsEditText editText;
    /**
     * Chips in the order they were appended, each holding the view that shows it in chipsLayout.
     */
    private final List<Chip> chips = new ArrayList<>();
    private ChipsListener chipsListener;
    /**
     * When false, no chip shows the remove mark and taps delete nothing.
     */
    private boolean enableRemoveText = true;

    public ChipsView(Context context) {
        this(context, null);
    }

    public ChipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        // The scroll view lets a long row of chips scroll sideways instead of widening the layout.
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        chipsLayout = new LinearLayout(context);
        chipsLayout.setOrientation(HORIZONTAL);
        scrollView.addView(chipsLayout);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new ChipsEditText(context, null);
        editText.setSingleLine();
        editText.setThreshold(1);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change, including the reset to empty after an entered value, is
                // passed on.
                if (chipsListener != null) {
                    chipsListener.onTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // A hardware Enter counts on key down only, so its matching key up falls through and
            // returns false.
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_DONE || enter) {
                // Surrounding spaces are trimmed, e.g. '  ann ' is reported as 'ann'; a blank
                // entry is not reported.
                String value = editText.getText().toString().trim();
                if (chipsListener != null && !value.isEmpty()) {
                    chipsListener.onValueEntered(value);
                }
                // The field is cleared whether or not a value was reported, and returning true
                // consumes the action.
                editText.setText("");
                return true;
            }
            return false;
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(ChipsAdapter adapter) {
        editText.setAdapter(adapter);
    }

    public ChipsEditText getEditText() {
        return editText;
    }

    public void setChipsListener(ChipsListener chipsListener) {
        this.chipsListener = chipsListener;
    }

    public void setEnableRemoveText(boolean enableRemoveText) {
        this.enableRemoveText = enableRemoveText;
        // Rebinding every chip adds or removes the remove mark at once.
        for (Chip chip : chips) {
            bindChipView(chip);
        }
    }

    /**
     * Returns the backing list itself, not a copy, so it reflects later appends and removals.
     */
    public List<Chip> getChips() {
        return chips;
    }

    /**
     * A chip whose id is already shown is not added again. A read-only chip can never be removed
     * by the user.
     */
    public void appendChip(String label, int iconRes, String id, boolean readOnly) {
        // Ids are compared with equals; a second call with a shown id changes nothing, not even
        // the label.
        if (findChip(id) != null) {
            return;
        }
        Chip chip = new Chip(label, iconRes, id, readOnly);
        chip.view = new TextView(getContext());
        chip.view.setGravity(Gravity.CENTER_VERTICAL);
        chip.view.setSingleLine();
        int padding = dp(8);
        chip.view.setPadding(padding, dp(4), padding, dp(4));
        chip.view.setCompoundDrawablePadding(dp(4));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(16));
        background.setColor(ContextCompat.getColor(getContext(), R.color.background_light_color));
        chip.view.setBackground(background);
        // The check repeats bindChipView's removable rule, so only chips showing the mark can be
        // deleted; removal happens before the listener is told.
        chip.view.setOnClickListener(v -> {
            if (isEnabled() && enableRemoveText && !chip.readOnly) {
                removeChip(chip.id);
                if (chipsListener != null) {
                    chipsListener.onChipDeleted(chip);
                }
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 2dp above and below, and a 4dp gap to the next chip.
        params.setMargins(0, dp(2), dp(4), dp(2));
        chipsLayout.addView(chip.view, params);
        chips.add(chip);
        // Binding last sets the label, remove mark and icon now that the view exists.
        bindChipView(chip);
    }

    /**
     * Changes the label and icon of the chip with this id; an unknown id is ignored.
     */
    public void update(String label, int iconRes, String id) {
        Chip chip = findChip(id);
        if (chip != null) {
            chip.label = label;
            chip.iconRes = iconRes;
            bindChipView(chip);
        }
    }

    /**
     * Removes the chip from both the list and the row without calling the listener; an unknown id
     * does nothing.
     */
    public void removeChip(String id) {
        Chip chip = findChip(id);
        if (chip != null) {
            chips.remove(chip);
            chipsLayout.removeView(chip.view);
        }
    }

    /**
     * Empties the list and the row without notifying the listener.
     */
    public void clear() {
        chips.clear();
        chipsLayout.removeAllViews();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
        // Rebinds so the remove marks follow the new enabled state.
        for (Chip chip : chips) {
            bindChipView(chip);
        }
    }

    private Chip findChip(String id) {
        for (Chip chip : chips) {
            // Chips whose id is null never match, so they cannot be found, updated or removed by
            // id, nor caught as duplicates.
            if (chip.id != null && chip.id.equals(id)) {
                return chip;
            }
        }
        return null;
    }

    private void bindChipView(Chip chip) {
        boolean removable = isEnabled() && enableRemoveText && !chip.readOnly;
        // A removable chip shows its label, two spaces and a cross, e.g. Ann becomes 'Ann  ✕'.
        chip.view.setText(removable ? chip.label + "  \u2715" : chip.label);
        // An iconRes of 0 leaves the chip without an icon.
        chip.view.setCompoundDrawablesWithIntrinsicBounds(chip.iconRes, 0, 0, 0);
    }

    private int dp(int value) {
        // Converts dp to pixels and drops the fraction, e.g. dp(16) is 24 at density 1.5 and a
        // result of 4.5 becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * One recipient shown as a chip.
     */
    public static class Chip {
        /**
         * Label and icon can change through update; id and readOnly are fixed, and view is set
         * once by appendChip.
         */
        private String label;
        private int iconRes;
        private final String id;
        private final boolean readOnly;
        private TextView view;

        Chip(String label, int iconRes, String id, boolean readOnly) {
            this.label = label;
            this.iconRes = iconRes;
            this.id = id;
            this.readOnly = readOnly;
        }

        public String getLabel() {
            return label;
        }

        public String getId() {
            return id;
        }

        @Override
        public String toString() {
            return "Chip{label=" + label + ", id=" + id + "}";
        }
    }

    public interface ChipsListener {
        void onChipAdded(Chip chip);

        /**
         * Called only after a user tap removes a chip, with the chip already gone from the list
         * and row.
         */
        void onChipDeleted(Chip chip);

        void onTextChanged(CharSequence text);

        void onValueEntered(String value);
    }
}

package com.evbelia.mobiledroid.view.components.chips;

import android.widget.BaseAdapter;
import android.widget.Filterable;

/**
 * Suggestions adapter of a ChipsView: a filterable list whose items the chips input offers while
 * the user types.
 */
public abstract class ChipsAdapter extends BaseAdapter implements Filterable {
}

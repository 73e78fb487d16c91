/*
 * Builds an untitled dialog in code: a bold title over a list view backed by contextMenus.
 * addContextMenu appends to that same list and then refreshes the adapter. Plain row taps and
 * action taps inside a row both dismiss the dialog before calling onItemClicked.
 */
package com.evbelia.mobiledroid.view.components.material.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.data.adapters.ActionListenerAdapter;
import com.evbelia.mobiledroid.data.adapters.ContextMenuAdapter;
import com.evbelia.mobiledroid.model.ContextMenu;
import com.evbelia.mobiledroid.model.Menu;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.flatstyle.FlatStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Titled list of context menu entries. A tap on an entry closes the dialog and passes the entry
 * to onItemClicked. On the business-call row, the audio icon passes that row and the video icon
 * passes a MENU_CALL_VIDEO entry.
 */
public abstract class ContextMenuDialog extends android.app.Dialog {

    /**
     * The same list object is handed to the adapter, so whatever is added here is what the list
     * view shows.
     */
    private final List<ContextMenu> contextMenus = new ArrayList<>();
    private final ContextMenuAdapter adapter;
    private final TextView titleView;
    /**
     * Kept alongside titleView so that getTitle returns the last value passed to setTitle.
     */
    private String title;

    public ContextMenuDialog(Context context, String title) {
        this(context, title, false);
    }

    public ContextMenuDialog(Context context, String title, boolean videoEnabled) {
        super(context);
        // This must come before setContentView, which runs at the end of the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        titleView = new TextView(context);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(FlatStyle.fontColor);
        root.addView(titleView);
        // This can run only after titleView exists, because setTitle writes into that view.
        setTitle(title);

        adapter = new ContextMenuAdapter(contextMenus, videoEnabled);
        // The cast fixes the listener's item type as ContextMenu. A tap on the video icon builds a
        // new entry with the same name, icon and parameter but MENU_CALL_VIDEO; any other
        // component id passes the row's own entry.
        adapter.setOnActionItemClickListener((ActionListenerAdapter.OnActionItemClickListener<ContextMenu>) (componentId, item) -> {
            dismiss();
            if (componentId == R.id.item_context_menu_call_video) {
                onItemClicked(new ContextMenu(item.getName(), item.getFontIcons(), Menu.MENU_CALL_VIDEO, item.getParameter()));
            } else {
                onItemClicked(item);
            }
        });

        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        // A plain row tap looks up the entry by its position in contextMenus, the same list the
        // adapter was given.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            onItemClicked(contextMenus.get(position));
        });
        root.addView(listView);

        setContentView(root);
    }

    public abstract void onItemClicked(ContextMenu item);

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    public void addContextMenu(String name, FontIcons icon, Menu menu) {
        addContextMenu(name, icon, menu, null);
    }

    public void addContextMenu(String name, FontIcons icon, Menu menu, Object parameter) {
        contextMenus.add(new ContextMenu(name, icon, menu, parameter));
        // Without this notify, the list view would not show the entry just added.
        adapter.notifyDataSetChanged();
    }
}

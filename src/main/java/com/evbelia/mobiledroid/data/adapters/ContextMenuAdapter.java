/*
 * Builds context menu rows from a list of ContextMenu items; each row shows the item's name and an
 * icon tinted by getColorProfile. Only an item whose menu is MENU_CALL_BUSINESS gets audio and
 * video call icons wired through the inherited addListener. Its video icon is shown only when the
 * constructor's videoEnabled flag is set, and other rows hide both icons. ContextMenuCallback
 * declares a hook that receives the tapped item.
 */
package com.evbelia.mobiledroid.data.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.model.ContextMenu;
import com.evbelia.mobiledroid.model.Menu;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.fa.IconDrawable;

import java.util.List;

/**
 * Context menu adapter.
 */
public class ContextMenuAdapter extends ActionListenerAdapter<ContextMenu> {

    private List<ContextMenu> contextMenus;
    /**
     * Holder of the row most recently bound, exposed through getViewHolder.
     */
    private ViewHolder viewHolder;
    /**
     * Fixed at construction; decides whether business call rows show the video icon.
     */
    private boolean videoEnabled;

    public ContextMenuAdapter(List<ContextMenu> contextMenus, boolean videoEnabled) {
        super(AppContext.getAppContext(), R.layout.item_context_menu_list,
                R.id.item_context_menu_name, contextMenus);
        this.contextMenus = contextMenus;
        this.videoEnabled = videoEnabled;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // The item is read from the constructor's list before the view is resolved; a null entry
        // leaves the row's views untouched.
        ContextMenu contextMenu = contextMenus.get(position);

        if (view == null) {

            LayoutInflater layoutInflater =
                    (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.item_context_menu_list, null, true);

            viewHolder = new ViewHolder();
            viewHolder.itemContextMenuIcon =
                    (ImageView) view.findViewById(R.id.item_context_menu_icon);
            viewHolder.itemContextMenuName =
                    (TextView) view.findViewById(R.id.item_context_menu_name);
            viewHolder.itemContextMenuCallAudio =
                    (ImageView) view.findViewById(R.id.item_context_menu_call_audio);
            viewHolder.itemContextMenuCallVideo =
                    (ImageView) view.findViewById(R.id.item_context_menu_call_video);

            view.setTag(viewHolder);

            // The inherited getView runs only for a freshly inflated row, after its holder is
            // already stored in the tag.
            super.getView(position, view, parent);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        if (contextMenu != null) {

            viewHolder.itemContextMenuIcon.setImageDrawable(
                    new IconDrawable(getContext(), contextMenu.getFontIcons())
                            .sizeRes(R.dimen.icon_size_list).colorRes(getColorProfile(contextMenu.getFontIcons()))
            );

            viewHolder.itemContextMenuName.setText(contextMenu.getName());

            // Each listener receives the menu item together with its view id, so a tap on audio
            // can be told apart from a tap on video.
            if (contextMenu.getMenu() == Menu.MENU_CALL_BUSINESS) {

                addListener(viewHolder.itemContextMenuCallAudio, // callback for icon audio
                        R.id.item_context_menu_call_audio, contextMenu);

                addListener(viewHolder.itemContextMenuCallVideo, // callback for icon video
                        R.id.item_context_menu_call_video, contextMenu);

                viewHolder.itemContextMenuCallVideo.setVisibility(videoEnabled ? View.VISIBLE : View.GONE);
            } else {
                viewHolder.itemContextMenuCallAudio.setVisibility(View.GONE);
                viewHolder.itemContextMenuCallVideo.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Returns the holder of the last row getView bound, which changes on every bind.
     */
    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    /**
     * Maps an icon to a colour resource by groups; for example, IC_DELETE, IC_EXIT_TO_APP and
     * IC_CONTACTS all give red_light_color, and any icon not listed gets icon_primary.
     */
    private int getColorProfile(FontIcons icon) {
        //FIXME no dedicated logic for this
        switch (icon) {
            case IC_VOLUME_UP:
            case IC_VOLUME_OFF: return R.color.primary_light;
            case IC_DELETE:
            case IC_EXIT_TO_APP:
            case IC_CONTACTS: return R.color.red_light_color;
            case IC_FORWARD: return R.color.font_dark_color;
            case IC_GROUP:
            case IC_REPLY: return R.color.cyan;
            case IC_INFO_OUTLINE: return R.color.purple_color;
            case IC_STAR_BORDER: return R.color.yellow_light_color;
            case IC_CALL: return R.color.new_primary;
            default: return R.color.icon_primary;
        }
    }

    /**
     * Single-method callback that receives the menu item whose row view was clicked.
     */
    public interface ContextMenuCallback {
        void onItemViewClick(ContextMenu contextMenu);
    }

    /**
     * Child views of one menu row, stored in the row's tag.
     */
    static class ViewHolder {
        ImageView itemContextMenuIcon;
        TextView itemContextMenuName;
        ImageView itemContextMenuCallAudio;
        ImageView itemContextMenuCallVideo;
    }
}

/*
 * Shows a bottom popup with a title and one button per entry of an id-to-caption map, and reports
 * the tapped id to a listener. The current sheet, its PopupWindow and the showing flag are static,
 * so only one sheet exists across the app at a time. The static show() acts as a toggle: it hides
 * the sheet if one is showing, and otherwise builds and shows a new one. hide() is reached from a
 * button tap, from the popup's own dismissal, or from callers, and it clears all three statics.
 * update() re-shows the open popup at the current display width.
 */
package com.evbelia.mobiledroid.view.components;

import android.app.Activity;
import android.app.Service;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evbelia.mobiledroid.R;

import java.util.ArrayList;
import java.util.Map;

public class ActionSheet {

    /**
     * The sheet created by the static show(); hide() clears it, so it is non-null only while a
     * sheet has been shown and not yet hidden.
     */
    private static volatile ActionSheet mMenu;

    /**
     * The single open popup for all instances; a non-null value makes the instance show() return
     * without building a second one.
     */
    private static volatile PopupWindow mPopupWindow;

    private static boolean mIsShowing;

    /**
     * Runs hide() when the popup is dismissed by other means than a button, so the statics get
     * reset in that case too.
     */
    private static final PopupWindow.OnDismissListener sDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            hide();
        }
    };

    private OnMenuItemSelectedListener mListener = null;

    private ArrayList<CustomMenuItem> mMenuItems;

    private Activity mContext = null;

    /**
     * Items keep the iteration order of the map's key set, so the order of the buttons depends on
     * the map type the caller passes.
     */
    public ActionSheet(Activity context, OnMenuItemSelectedListener listener, Map<Integer, String> menuProperties) {
        mListener = listener;
        mMenuItems = new ArrayList<CustomMenuItem>();
        mContext = context;
        for (Integer id : menuProperties.keySet()) {
            String caption = menuProperties.get(id);
            CustomMenuItem item = new CustomMenuItem();
            item.setCaption(caption);
            item.setId(id);
            mMenuItems.add(item);
        }
    }

    public static boolean isShowing() {
        return mIsShowing;
    }

    /**
     * An empty map shows nothing and leaves mIsShowing unchanged.
     */
    public void show(String title, final View parent) {
        int menuItemsCount = mMenuItems.size();
        if (menuItemsCount < 1)
            return;
        // Set before the check below, so isShowing() reports true while a popup already exists.
        mIsShowing = true;
        if (mPopupWindow != null)//showing
            return;

        WindowManager wm = (WindowManager) mContext.getSystemService(Service.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        LayoutInflater layoutInflater = mContext.getLayoutInflater();
        View popupView = layoutInflater.inflate(R.layout.action_sheet, null);

        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(sDismissListener);

        Point menuSize = new Point();
        menuSize.x = display.getWidth();
        menuSize.y = display.getHeight();

        // The width is set to the full display width, so the sheet spans the screen.
        mPopupWindow.setWidth(menuSize.x);

        // The popup is shown before its title and rows are filled; requestLayout at the end
        // updates the layout for the added content.
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM,
                0, 0);

        TextView titleText = (TextView) popupView.findViewById(R.id.action_sheet_title);
        titleText.setText(title);

        TableLayout menuContainer = (TableLayout) popupView.findViewById(R.id.custom_menu_table);
        menuContainer.removeAllViews();

        for (int i = 0; i < menuItemsCount; i++) {
            TableRow tableRow = (TableRow) LayoutInflater.from(mContext).inflate(R.layout.action_sheet_item, null);
            Button menuItemButton = (Button) tableRow.findViewById(R.id.action_sheet_item_caption);
            final CustomMenuItem menuItem = mMenuItems.get(i);

            menuItemButton.setText(menuItem.getCaption());
            menuItemButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called before hide(), so it runs while the sheet is still
                    // counted as showing.
                    mListener.MenuItemSelectedEvent(menuItem.getId());
                    hide();
                }
            });

            menuContainer.addView(tableRow);
        }
        popupView.requestLayout();
    }

    public static void hide() {
        mIsShowing = false;
        if (mPopupWindow != null) {
            // Exceptions from dismiss are caught, so the statics below are still reset even if
            // dismissal fails.
            try {
                mPopupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mPopupWindow = null;
            mMenu = null;
        }
    }

    /**
     * Example: with a sheet open, a second call hides it and shows nothing, and a third call then
     * builds a fresh sheet. The popup is anchored to the root view of the activity's content.
     */
    public static synchronized void show(Activity context, String caption, Map<Integer, String> menuProperties, OnMenuItemSelectedListener listener) {
        if (mMenu != null && isShowing()) {
            hide();
        } else {
            mMenu = new ActionSheet(context, listener, menuProperties);
            mMenu.show(caption, context.findViewById(android.R.id.content).getRootView());
        }
    }

    /**
     * The dismiss listener is removed around dismiss() so hide() does not run and null the popup.
     * The same popup is then shown again at the new display width and bottom position. Nothing
     * happens when no popup is open.
     */
    public static synchronized void update(Activity context) {
        WindowManager wm = (WindowManager) context.getSystemService(Service.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point menuSize = new Point();
        menuSize.x = display.getWidth();
        menuSize.y = display.getHeight();
        if(mPopupWindow != null) {
            mPopupWindow.setOnDismissListener(null);
            mPopupWindow.dismiss();
            mPopupWindow.setOnDismissListener(sDismissListener);
            mPopupWindow.setWidth(menuSize.x);
            mPopupWindow.showAtLocation(context.findViewById(android.R.id.content).getRootView(),
                    Gravity.BOTTOM, 0, 0);
        }
    }

    public interface OnMenuItemSelectedListener {

        void MenuItemSelectedEvent(Integer eventId);

    }

    private class CustomMenuItem {
        private String mCaption = null;
        private int mId = -1;

        public void setCaption(String caption) {
            this.mCaption = caption;
        }

        public String getCaption() {
            return mCaption;
        }

        public void setId(int id) {
            this.mId = id;
        }

        public int getId() {
            return mId;
        }

    }

}

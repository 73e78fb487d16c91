/*
 * Works like ActionSheet's bottom popup of captioned buttons, with an optional message line under
 * the title. Here the popup and the showing flag belong to each instance, and only the last
 * created sheet is kept in a static field. Both static show() methods always build and show a new
 * sheet and never toggle or hide an earlier one. The popup is not made focusable and has no
 * dismiss listener, so the state is reset only by hide(), which a button tap or a caller triggers.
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
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CallActionSheet {

    /**
     * Overwritten by each static show() and cleared by any instance's hide(), so it tracks only
     * the newest sheet.
     */
    private static volatile CallActionSheet mMenu;

    /**
     * Per instance, unlike ActionSheet: a second sheet can be open while an earlier one's popup is
     * still on screen.
     */
    private volatile PopupWindow mPopupWindow = null;

    private boolean mIsShowing = false;

    private OnMenuItemSelectedListener mListener = null;

    private ArrayList<CustomMenuItem> mMenuItems;

    private Activity mContext = null;

    /**
     * Only read inside show(), so it has to be set through setTextActionMessage before show() is
     * called. The static show() methods create and show in one step and never set it.
     */
    private String textMessage;

    public CallActionSheet(Activity context, OnMenuItemSelectedListener listener, Map<Integer, String> menuProperties) {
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

    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * An empty map shows nothing; a non-null popup means this instance is already showing.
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

        Point menuSize = new Point();
        menuSize.x = display.getWidth();
        menuSize.y = display.getHeight();

        mPopupWindow.setWidth(menuSize.x);

        Logger.info("--------", "onWindowFocusChanged - show popup for : SHOWING!");
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        TextView titleText = (TextView) popupView.findViewById(R.id.action_sheet_title);
        titleText.setText(title);

        TextView textMessage = (TextView) popupView.findViewById(R.id.textActionMessage);
        // A null or blank message leaves the message view as the layout defines it. Otherwise the
        // view is made visible with the text.
        if (!StringUtils.isBlank(this.textMessage)) {
            textMessage.setVisibility(View.VISIBLE);
            textMessage.setText(this.textMessage);
        }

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
                    mListener.MenuItemSelectedEvent(menuItem.getId());
                    hide();
                }
            });

            menuContainer.addView(tableRow);
        }
        popupView.requestLayout();
    }

    /**
     * The popup is dismissed but the static sheet is cleared as well, even if it now refers to a
     * newer sheet.
     */
    public void hide() {
        mIsShowing = false;
        if (mPopupWindow != null) {
            try {
                mPopupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mPopupWindow = null;
            mMenu = null;
        }
    }

    public static synchronized void show(Activity context, String caption, Map<Integer, String> menuProperties, OnMenuItemSelectedListener listener) {
        mMenu = new CallActionSheet(context, listener, menuProperties);
        mMenu.show(caption, context.findViewById(android.R.id.content).getRootView());

    }

    /**
     * Same as the other static show(), except that the caller chooses the view the popup is
     * anchored to.
     */
    public static synchronized void show(Activity context, View rootView, String caption, Map<Integer, String> menuProperties, OnMenuItemSelectedListener listener) {
        mMenu = new CallActionSheet(context, listener, menuProperties);
        mMenu.show(caption, rootView);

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

    /**
     * Returns the sheet's own list object, so changes through it alter the items this sheet will
     * build.
     */
    public List<CustomMenuItem> getMenuItems() {
        return mMenuItems;
    }

    public void setTextActionMessage(String message) {
        this.textMessage = message;
    }


}

/*
 * A horizontally scrolling strip that builds one equal-width tab per page of a ViewPager into an
 * inner LinearLayout and draws a bar under the selected one. setViewPager must be called first: it
 * builds the tabs and registers a page listener. After that, a tab click moves the pager, the
 * pager's page change updates selectedTab, and updateTabStyles and onDraw repaint from that index.
 * Before a pager is set, updateTabStyles does nothing.
 */
package com.evbelia.mobiledroid.view.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evbelia.mobiledroid.R;

/**
 * Row of tabs, one per page of a ViewPager, with a line under the selected tab. Adapters that
 * implement IconTabProvider get icon tabs, all others get their page titles as text.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Supplies the drawable resources of a tab in its normal and selected state.
     */
    public interface IconTabProvider {
        int getPageFontIcon(int position);

        int getSelectedIcon(int position);
    }

    public interface TabListener {
        void onTabClick(int index);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Height of the selection bar in pixels, from 3dp; at density 2.0 that is 6px.
     */
    private final int indicatorHeight;

    private ViewPager pager;
    private TabListener tabListener;
    /**
     * Index of the tab drawn as selected; an index with no tab child means no bar is drawn and
     * every tab is styled as unselected.
     */
    private int selectedTab = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab container to the strip's width so the weighted tabs
        // share it; setWillNotDraw(false) is needed for onDraw, which paints the bar, to run at
        // all.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.new_primary));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Keeps the strip in step when the page changes, whether by swipe or by a tab click.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectedTab(position);
            }
        });
        // Takes the pager's current page before the tabs are built, so the first styling already
        // marks it.
        selectedTab = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    public void setTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    public void setSelectedTab(int index) {
        selectedTab = index;
        updateTabStyles();
        View tab = tabsContainer.getChildAt(index);
        if (tab != null) {
            // Scrolls toward the tab's left edge; an index without a tab only restyles.
            smoothScrollTo(tab.getLeft(), 0);
        }
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    private void notifyDataSetChanged() {
        // Old tabs are dropped first, so calling this again never duplicates them.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            // Icon tabs get no image here; updateTabStyles sets it from the provider.
            if (adapter instanceof IconTabProvider) {
                tab = new ImageView(getContext());
                ((ImageView) tab).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                TextView textTab = new TextView(getContext());
                textTab.setText(adapter.getPageTitle(i));
                textTab.setGravity(Gravity.CENTER);
                textTab.setSingleLine();
                tab = textTab;
            }
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            tab.setFocusable(true);
            tab.setOnClickListener(v -> {
                // Changing the page fires onPageSelected, which selects this tab; the tab listener
                // is told afterwards.
                pager.setCurrentItem(position);
                if (tabListener != null) {
                    tabListener.onTabClick(position);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the container width.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        updateTabStyles();
    }

    /**
     * Applies the selected or normal icon, or text colour, to every tab.
     */
    public void updateTabStyles() {
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            boolean selected = i == selectedTab;
            if (tab instanceof ImageView && adapter instanceof IconTabProvider) {
                IconTabProvider provider = (IconTabProvider) adapter;
                ((ImageView) tab).setImageResource(selected ? provider.getSelectedIcon(i) : provider.getPageFontIcon(i));
            } else if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(ContextCompat.getColor(getContext(),
                        selected ? R.color.new_primary : R.color.tab_icon_unselected));
            }
        }
        // Redraws the strip so onDraw moves the bar to the new selection.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(selectedTab);
        if (tab == null) {
            return;
        }
        int height = getHeight();
        // The bar spans the tab from left to right at the bottom edge; e.g. with a 96px strip and
        // a 6px bar it covers y 90 to 96.
        canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, indicatorPaint);
    }
}

/*
 * Builds the tabs from the pager's adapter and keeps the current page's tab selected. setViewPager
 * must be called first: it hooks this view to the pager as a page listener and builds the tabs.
 * notifyDataSetChanged and setCurrentItem both use the stored pager. Page events reach select and
 * are then passed on to the optional listener.
 */
package com.tordalia.oxygen.xthird.viewpage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs of equal width for a ViewPager: one TextView a page, its title under its icon. The tab
 * of the current page is selected, so selectors show it; a tap shows that page.
 */
public class TabFixedPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;

    public TabFixedPageIndicator(Context context) {
        this(context, null);
    }

    public TabFixedPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** The strip of tabs, one child a page. */
    public ViewGroup getIcs() {
        return this;
    }

    public void setViewPager(ViewPager view) {
        // Unhooks from the previous pager so that only the current one moves the selection.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Call again after the adapter's pages change. The whole strip is rebuilt, so the number and
     * order of tabs always follow the adapter.
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.setText(adapter.getPageTitle(i));
            if (adapter instanceof IconPagerAdapter) {
                // The icon goes in the top slot, and the zeros leave the other sides empty. An
                // adapter without icons gives text-only tabs.
                tab.setCompoundDrawablesWithIntrinsicBounds(0, ((IconPagerAdapter) adapter).getIconResId(i), 0, 0);
            }
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 splits the row equally: with four pages, each tab gets a
            // quarter.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(mViewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        // Selecting here as well updates the tabs even when the pager reports no change, as when
        // the item is already current. The listener hears only what the pager reports.
        select(item);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private void select(int item) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside the tabs leaves no tab selected.
            getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}

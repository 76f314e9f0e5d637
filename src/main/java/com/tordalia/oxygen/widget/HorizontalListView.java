/*
 * Builds every adapter item as a child at once, with no view recycling, and places the children
 * side by side at their measured widths. A data change drops all children, and the next layout
 * rebuilds them, so child indexes match item positions. Taps are forwarded as item clicks to the
 * AdapterView listener.
 */
package com.tordalia.oxygen.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/** A list laid out left to right, one child per adapter item, scrolled as a whole. */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Removes the children without a layout pass of its own; requestLayout then lets
            // onLayout rebuild them.
            removeAllViewsInLayout();
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // A null adapter cannot be passed here, because registerDataSetObserver is called on it
        // directly.
        mAdapter.registerDataSetObserver(mObserver);
        mObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        scrollPositon(position);
    }

    /** Scrolls so that the item at position is the first one shown. */
    public void scrollPositon(int position) {
        // The child index equals the adapter position; a position with no child scrolls back to 0.
        View child = getChildAt(position);
        scrollTo(child == null ? 0 : child.getLeft(), 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // Children are built only when none exist, so ordinary relayouts just reposition them.
        if (getChildCount() == 0) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                final int position = i;
                View child = mAdapter.getView(i, null, this);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performItemClick(v, position, mAdapter.getItemId(position));
                    }
                });
                addViewInLayout(child, i, generateDefaultLayoutParams(), true);
            }
        }
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The width is left free and the height is forced to the view's own, so each item
            // takes its natural width; e.g. widths 80 and 120 put the children at 0–80 and 80–200.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }
}

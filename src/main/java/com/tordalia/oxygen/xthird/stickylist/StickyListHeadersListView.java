/*
 * Wraps a grouped adapter so that each row view is a vertical container, with an optional header
 * above the caller's row. After the list's children are drawn, one extra header is drawn over the
 * top. Row and header views are built anew on every getView, with no convertView reuse. Adapters
 * without the grouped interface go to ListView unchanged.
 */
package com.tordalia.oxygen.xthird.stickylist;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows are grouped under headers: a row whose header id differs from the row above
 * starts with its group's header, and the header of the first visible row stays pinned on top.
 */
public class StickyListHeadersListView extends ListView {
    /** Rows in groups; each row's group header is the same for the same header id. */
    public interface StickyListHeadersAdapter extends ListAdapter {
        View getHeaderView(int position, View convertView, ViewGroup parent);

        long getHeaderId(int position);
    }

    private StickyListHeadersAdapter groups;
    private View pinned;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!(adapter instanceof StickyListHeadersAdapter)) {
            super.setAdapter(adapter);
            return;
        }
        // Kept for dispatchDraw, which reads the header ids and views for the pinned header.
        groups = (StickyListHeadersAdapter) adapter;
        final ListAdapter rows = adapter;
        super.setAdapter(new BaseAdapter() {
            {
                // Runs once in the wrapper's initializer and relays the caller's changes so the
                // list refreshes.
                rows.registerDataSetObserver(new android.database.DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }
                });
            }

            public int getCount() {
                return rows.getCount();
            }

            public Object getItem(int position) {
                return rows.getItem(position);
            }

            public long getItemId(int position) {
                return rows.getItemId(position);
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                // A header goes above position 0 and above each row whose id differs from the row
                // before; e.g. ids 1, 1, 2 put headers above rows 0 and 2.
                if (position == 0 || groups.getHeaderId(position) != groups.getHeaderId(position - 1)) {
                    row.addView(groups.getHeaderView(position, null, row));
                }
                row.addView(rows.getView(position, null, row));
                return row;
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is pinned when there is no grouped adapter, when the list is empty, or when the
        // first visible position lies past the rows.
        if (groups == null || groups.getCount() == 0 || getFirstVisiblePosition() >= groups.getCount()) {
            return;
        }
        // Passing the previous pinned view as convertView lets the adapter reuse it from frame to
        // frame.
        pinned = groups.getHeaderView(getFirstVisiblePosition(), pinned, this);
        // Full width and natural height; drawn at the top after the children, so it covers the
        // first row.
        pinned.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        pinned.layout(0, 0, getWidth(), pinned.getMeasuredHeight());
        pinned.draw(canvas);
    }
}

/*
 * Wraps a RecyclerView in a pull-to-refresh layout and turns pulls, and scrolls to the end, into
 * numbered page requests for one listener. The page number and the hasMore flag live here, and the
 * loading flag and error text live in the inner list. The footer adapter reads all of them to
 * choose its last row's text. Each outcome must come back through loadComplete or loadFailed,
 * which clear loading so that the next page can be asked for.
 */
package com.tordalia.network.loadmore;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordalia.network.R;

/**
 * A paged list: pulling down asks the listener for page 0 again, scrolling to the list's end asks
 * for the next page while there is more. The list's last row tells that a page loads, or the error.
 */
public class SwipeRefreshMoreView extends SwipeRefreshLayout {
    /**
     * Receives 0 for a refresh and the next number when scrolling; until loadComplete or
     * loadFailed runs, loading stays true and no further page is asked for.
     */
    public interface RefrenshMoreListener {
        void onRefresh(int page);
    }

    private final MoreRecyclerView mRecyclerView;
    private RefrenshMoreListener mListener;
    /**
     * The last page asked for; loadFailed steps it back.
     */
    private int page;
    private boolean hasMore = true;

    public SwipeRefreshMoreView(Context context) {
        this(context, null);
    }

    public SwipeRefreshMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new MoreRecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(0);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LinearLayoutManager lm = (LinearLayoutManager) view.getLayoutManager();
                // The footer sits at the position equal to the row count, so reaching it means the
                // footer is on screen; e.g. with 20 rows the footer is at 20. Only downward
                // scrolls count, and not while a load or a refresh runs or while the list is
                // empty.
                if (dy > 0 && hasMore && !mRecyclerView.loading && !isRefreshing() && getItemCount() > 0
                        && lm.findLastVisibleItemPosition() >= getItemCount()) {
                    load(page + 1);
                }
            }
        });
    }

    private void load(int newPage) {
        page = newPage;
        if (page == 0) {
            // A refresh starts the paging over, so an earlier end of the list no longer blocks
            // scrolling.
            hasMore = true;
        }
        // Set before the listener is called, so the footer shows the loading text and repeated
        // scroll events ask for nothing more.
        mRecyclerView.loading = true;
        // Clearing an old error lets the footer show the loading text again.
        setErrortxt("");
        if (mListener != null) {
            mListener.onRefresh(page);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // getItemCount casts the adapter to FooterAdapter, so the list's adapter must be set only
        // through here.
        mRecyclerView.setAdapter(new FooterAdapter(adapter));
    }

    public void setItemDecoration() {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    public void setRefrenshMoreListener(RefrenshMoreListener listener) {
        mListener = listener;
    }

    /** Loads page 0 again, showing the refresh circle. */
    public void manualRefresh() {
        setRefreshing(true);
        load(0);
    }

    public boolean isFirstPage() {
        return page == 0;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public MoreRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /** The text of the list's last row: why nothing (more) shows. */
    public void setErrortxt(String text) {
        // Redraws the whole list so that the footer picks up the text at once.
        mRecyclerView.errorText = text;
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /** Rows of the list, without its last row. */
    int getItemCount() {
        FooterAdapter adapter = (FooterAdapter) mRecyclerView.getAdapter();
        return adapter == null ? 0 : adapter.inner.getItemCount();
    }

    /** A page failed: the next load asks for it again. */
    void loadFailed() {
        // For example, when page 3 fails, page becomes 2 and the next scroll to the end asks for 3
        // again; page 0 stays 0.
        if (page > 0) {
            page--;
        }
        setRefreshing(false);
        // Keeps hasMore as it was and clears loading.
        mRecyclerView.loadComplete(true, hasMore);
    }

    /**
     * An inner class, so that loadComplete writes the outer hasMore directly.
     */
    public class MoreRecyclerView extends RecyclerView {
        boolean loading;
        String errorText = "";

        MoreRecyclerView(Context context) {
            super(context);
        }

        /** Ends a load; with hasMore false the list's end asks for no further page. */
        public void loadComplete(boolean complete, boolean more) {
            loading = !complete;
            hasMore = more;
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    /** The caller's rows, then one row of text. */
    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The caller's view types must differ from -1, or those rows would get footer views.
         */
        private static final int FOOTER = -1;
        final RecyclerView.Adapter inner;

        FooterAdapter(RecyclerView.Adapter inner) {
            this.inner = inner;
            // Forwards only onChanged, so the inner adapter's notifyDataSetChanged is what
            // refreshes the wrapped list.
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < inner.getItemCount() ? inner.getItemViewType(position) : FOOTER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != FOOTER) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            TextView text = new TextView(parent.getContext());
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, 24, 0, 24);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
                return;
            }
            // Error text wins. Otherwise the loading text shows only below existing rows, since an
            // empty first page uses the refresh circle instead; e.g. position 0 while loading
            // gives empty text.
            String text = !TextUtils.isEmpty(mRecyclerView.errorText) ? mRecyclerView.errorText
                    : mRecyclerView.loading && position > 0 ? getContext().getString(R.string.loading) : "";
            ((TextView) holder.itemView).setText(text);
            // Hidden when empty, so an idle list has no blank last row.
            holder.itemView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}

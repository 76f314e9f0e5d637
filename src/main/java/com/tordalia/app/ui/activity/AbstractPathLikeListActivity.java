/*
 * Drives a paged list. initParams binds the adapter and asks for the first page, each uiSuccess
 * appends rows and advances pageNo, and scrolling to the bottom asks for the next page while more
 * remain. The loading flag keeps one request in flight at a time, and the footer reports the
 * outcome.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tordalia.app.adapter.OnlineAbstractPathLikeListAdapter;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

import java.util.List;

/** A paged timeline list: the subclass asks for page pageNo in getList() and hands the rows to uiSuccess. */
public abstract class AbstractPathLikeListActivity<E> extends BaseActivtiy implements AbsListView.OnScrollListener {
    /** Rows per page that the server sends; a shorter page is the last. */
    static final int PAGE_SIZE = 10;
    protected int leftActionbarWidth;
    /**
     * Starts at 0 and grows by one after each successful page, so getList reads it as the page to
     * fetch next.
     */
    protected int pageNo;
    protected MyFootView mFootView;
    protected OnlineAbstractPathLikeListAdapter<E> mAdapter;
    private ListView mListView;
    /**
     * hasMore starts false, so scrolling fetches nothing until a first full page has arrived.
     * loading blocks a second request while one is pending.
     */
    private boolean hasMore, loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.path_like_list);
        mListView = (ListView) findViewById(R.id.listview);
        mFootView = new MyFootView(this);
        mListView.addFooterView(mFootView, null, false);
        mListView.setOnScrollListener(this);
    }

    protected void initLeftArea(int dimenRes) {
        leftActionbarWidth = getResources().getDimensionPixelSize(dimenRes);
    }

    protected void initParams(int titleRes, OnlineAbstractPathLikeListAdapter<E> adapter) {
        setTitles(titleRes);
        mAdapter = adapter;
        mListView.setAdapter(adapter);
        // Set before getList so that a scroll event during the first request cannot start another.
        loading = true;
        getList();
    }

    protected abstract void getList();

    public void uiSuccess(OFNetMessage msg, List<E> rows) {
        loading = false;
        if (rows != null) {
            mAdapter.getData().addAll(rows);
            mAdapter.notifyDataSetChanged();
        }
        // A full page means more may follow. For example, 10 rows sets hasMore, while 7 rows or
        // null clears it and stops paging.
        hasMore = rows != null && rows.size() >= PAGE_SIZE;
        pageNo++;
        // The footer shows the getalldata text whenever the adapter holds any row, and noData when
        // it holds none.
        mFootView.showGetOverText(getString(mAdapter.getCount() > 0 ? R.string.getalldata : R.string.noData));
    }

    @Override
    public void uiError(OFNetMessage msg) {
        super.uiError(msg);
        loading = false;
        mFootView.showGetOverText(getString(R.string.noData));
    }

    @Override
    public void uiFailure(OFNetMessage msg) {
        super.uiFailure(msg);
        loading = false;
        mFootView.showGetOverText(getString(R.string.noData));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        // total counts the footer as well, so this fires once the last row or the footer comes
        // into view.
        if (hasMore && !loading && first + visible >= total) {
            loading = true;
            getList();
        }
    }
}

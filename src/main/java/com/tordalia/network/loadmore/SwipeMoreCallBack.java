/*
 * Links a paged request's outcome to a SwipeRefreshMoreView. It decides from row counts whether
 * more pages remain, and puts server or network errors into the footer row.
 */
package com.tordalia.network.loadmore;

import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.network.R;

/**
 * The reply to one page of a {@link SwipeRefreshMoreView}: the caller adds the page's rows in
 * CallBackUiSuccess; a page that adds none ends the paging. Errors show in the list's last row.
 */
public class SwipeMoreCallBack<T extends OFBaseBean> implements NetWorkHelpInterf {
    protected final SwipeRefreshMoreView mView;

    public SwipeMoreCallBack(SwipeRefreshMoreView view) {
        mView = view;
    }

    /**
     * An override that adds rows must call super, since nothing else in uiSuccess stops the
     * refresh circle.
     */
    public void CallBackUiSuccess(OFBaseBean response) {
        mView.setRefreshing(false);
    }

    public void CallBackUiError() {
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        // Read before the callback runs. A first page may replace every row, so there "more" means
        // any rows at all, while a later page must grow the count; e.g. 20 rows before and 20
        // after ends the paging.
        boolean first = mView.isFirstPage();
        int before = mView.getItemCount();
        CallBackUiSuccess(msg.responsebean);
        int after = mView.getItemCount();
        mView.getRecyclerView().loadComplete(true, first ? after > 0 : after > before);
    }

    @Override
    public void uiError(OFNetMessage msg) {
        mView.setErrortxt(msg.responsebean.resultNote);
        mView.loadFailed();
        CallBackUiError();
    }

    @Override
    public void uiFailure(OFNetMessage msg) {
        mView.setErrortxt(mView.getContext().getString(R.string.check_network_connection));
        mView.loadFailed();
        CallBackUiError();
    }

    @Override
    public void uiFinish(OFNetMessage msg) {
    }

    @Override
    public void InterruptNet(String threadName) {
    }
}

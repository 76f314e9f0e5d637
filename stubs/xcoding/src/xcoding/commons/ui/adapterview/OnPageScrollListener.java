/*
 * Small working replacement of the xcoding commons library's OnPageScrollListener: a list scroll
 * listener that calls onPageScrolled whenever the last item (a loading footer, say) is on screen,
 * so that the next page can be loaded.
 */
package xcoding.commons.ui.adapterview;

import android.widget.AbsListView;

public abstract class OnPageScrollListener implements AbsListView.OnScrollListener {

    /** Called when the end of the list is visible. */
    public abstract void onPageScrolled(AbsListView view);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            checkOnPageScrolled(view);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            onPageScrolled(view);
        }
    }

    /** Calls onPageScrolled if the last item is visible now. */
    public void checkOnPageScrolled(AbsListView view) {
        int count = view.getCount();
        if (count > 0 && view.getChildCount() > 0 && view.getLastVisiblePosition() >= count - 1) {
            onPageScrolled(view);
        }
    }
}

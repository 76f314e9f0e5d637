/*
 * Small working replacement of the xcoding commons library's BaseTaskLoader: a support-v4
 * AsyncTaskLoader that runs loadInBackgroundImpl on a background thread and delivers its data, or
 * the exception it threw, as a LoaderResult. The last result is kept and handed back when loading
 * starts again; forceRefresh() reloads with the refresh flag set.
 */
package xcoding.commons.ui;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public abstract class BaseTaskLoader<D> extends AsyncTaskLoader<LoaderResult<D>> {

    private LoaderResult<D> result;
    private volatile boolean loading = false;
    private volatile boolean nextRefresh = false;
    private volatile boolean currentRefresh = false;

    public BaseTaskLoader(Context context) {
        super(context);
    }

    /**
     * Does the work on a background thread. flag is true when the load was started by
     * forceRefresh(), false for the first load and for plain forceLoad() calls.
     */
    protected abstract D loadInBackgroundImpl(boolean flag) throws Exception;

    /** Releases data that is no longer delivered (replaced, cancelled or reset). */
    protected abstract void onReleaseData(D data);

    /** Loads again with the refresh flag set; the result's callbacks receive true. */
    public void forceRefresh() {
        nextRefresh = true;
        forceLoad();
    }

    /** True from the start of a load until its result is delivered. */
    public boolean isLoading() {
        return loading;
    }

    @Override
    protected void onForceLoad() {
        currentRefresh = nextRefresh;
        nextRefresh = false;
        loading = true;
        super.onForceLoad();
    }

    @Override
    public LoaderResult<D> loadInBackground() {
        boolean refresh = currentRefresh;
        try {
            return new LoaderResult<D>(loadInBackgroundImpl(refresh), null, refresh);
        } catch (Exception e) {
            return new LoaderResult<D>(null, e, refresh);
        }
    }

    @Override
    public void deliverResult(LoaderResult<D> data) {
        loading = false;
        if (isReset()) {
            release(data);
            return;
        }
        LoaderResult<D> old = result;
        result = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
        if (old != null && old != data && old.getData() != data.getData()) {
            release(old);
        }
    }

    @Override
    public void onCanceled(LoaderResult<D> data) {
        super.onCanceled(data);
        if (result == null || result.getData() != data.getData()) {
            release(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        loading = false;
        if (result != null) {
            release(result);
            result = null;
        }
    }

    private void release(LoaderResult<D> r) {
        if (r != null && r.getData() != null) {
            onReleaseData(r.getData());
        }
    }
}

/*
 * Small working replacement of the xcoding commons library's BaseLoaderCallbacks: loader callbacks
 * for a BaseTaskLoader that split each LoaderResult into onLoadSuccess with the data or
 * onLoadFailure with the exception, passing on the result's refresh flag.
 */
package xcoding.commons.ui;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

public abstract class BaseLoaderCallbacks<D> implements LoaderManager.LoaderCallbacks<LoaderResult<D>> {

    @Override
    public void onLoadFinished(Loader<LoaderResult<D>> loader, LoaderResult<D> result) {
        if (result.getException() != null) {
            onLoadFailure(loader, result.getException(), result.isRefresh());
        } else {
            onLoadSuccess(loader, result.getData(), result.isRefresh());
        }
    }

    @Override
    public void onLoaderReset(Loader<LoaderResult<D>> loader) {
    }

    protected abstract void onLoadSuccess(Loader<LoaderResult<D>> loader, D data, boolean refresh);

    protected abstract void onLoadFailure(Loader<LoaderResult<D>> loader, Exception exception, boolean refresh);
}

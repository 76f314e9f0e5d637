/*
 * Small working replacement of the xcoding commons library's LoaderResult: what a BaseTaskLoader
 * delivers, either the loaded data or the exception that stopped the load, with the refresh flag
 * the load ran with.
 */
package xcoding.commons.ui;

public class LoaderResult<D> {

    private final D data;
    private final Exception exception;
    private final boolean refresh;

    LoaderResult(D data, Exception exception, boolean refresh) {
        this.data = data;
        this.exception = exception;
        this.refresh = refresh;
    }

    public D getData() {
        return data;
    }

    /** The exception thrown by the load, unwrapped, or null when it succeeded. */
    public Exception getException() {
        return exception;
    }

    /** True when the load was started by BaseTaskLoader.forceRefresh(). */
    public boolean isRefresh() {
        return refresh;
    }
}

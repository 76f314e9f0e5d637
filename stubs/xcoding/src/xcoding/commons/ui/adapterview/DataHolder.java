/*
 * Small working replacement of the xcoding commons library's DataHolder: one adapter row's data
 * and image options. Subclasses build the row view in onCreateView and rebind a recycled one in
 * onUpdateView; GenericAdapter calls them.
 */
package xcoding.commons.ui.adapterview;

import android.content.Context;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public abstract class DataHolder {

    private final Object data;
    private final DisplayImageOptions[] displayImageOptions;

    public DataHolder(Object data, DisplayImageOptions[] displayImageOptions) {
        this.data = data;
        this.displayImageOptions = displayImageOptions;
    }

    /** Builds and fills a new row view for data at position. */
    public abstract View onCreateView(Context context, int position, Object data);

    /** Fills a recycled row view, made by onCreateView of a holder of the same type. */
    public abstract void onUpdateView(Context context, int position, View view, Object data);

    /** The row's view type, from 0 to the adapter's view type count - 1. */
    public int getType() {
        return 0;
    }

    public Object getData() {
        return data;
    }

    public DisplayImageOptions[] getDisplayImageOptions() {
        return displayImageOptions;
    }
}

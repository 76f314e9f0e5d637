/*
 * Small working replacement of the xcoding commons library's ViewHolder: keeps the views found in
 * a row, in the order given, as the row's tag.
 */
package xcoding.commons.ui.adapterview;

import android.view.View;

public class ViewHolder {

    private final View[] params;

    public ViewHolder(View... params) {
        this.params = params;
    }

    public View[] getParams() {
        return params;
    }
}

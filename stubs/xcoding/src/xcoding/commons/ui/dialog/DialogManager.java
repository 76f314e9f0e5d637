/*
 * Small working replacement of the xcoding commons library's DialogManager: builds and shows an
 * AlertDialog with a title, a message and up to three buttons.
 */
package xcoding.commons.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogManager {

    private DialogManager() {
    }

    /**
     * Shows an alert dialog and returns it. buttonTextIds gives, in order, the positive (which =
     * BUTTON_POSITIVE, -1), negative (-2) and neutral (-3) button texts; each button reports to
     * listener. cancelable lets the back key cancel the dialog, cancelOnTouchOutside also a touch
     * outside it.
     */
    public static Dialog showAlertDialog(Context context, int titleId, int messageId, int[] buttonTextIds,
            DialogInterface.OnClickListener listener, boolean cancelable, boolean cancelOnTouchOutside) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(titleId).setMessage(messageId);
        if (buttonTextIds != null) {
            if (buttonTextIds.length > 0) {
                builder.setPositiveButton(buttonTextIds[0], listener);
            }
            if (buttonTextIds.length > 1) {
                builder.setNegativeButton(buttonTextIds[1], listener);
            }
            if (buttonTextIds.length > 2) {
                builder.setNeutralButton(buttonTextIds[2], listener);
            }
        }
        AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
        return dialog;
    }
}

/*
 * Wraps the support library's runtime-permission calls. hasPermissions checks, and
 * requestPermissions asks, first showing a rationale dialog when the platform advises it.
 * onRequestPermissionsResult is called from the activity's own result callback; it sorts the
 * answer and passes it to every receiver that implements PermissionCallbacks.
 * somePermissionPermanentlyDenied then tells, from a denied list, whether asking again is still
 * possible.
 */
package com.tordalia.app.utils.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Runtime permissions: check, ask (with the rationale when Android says to show it), hand on the answer. */
public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        // Stops at the first permission that is not granted; an empty list gives true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(final Activity activity, String rationale, final int requestCode, final String... perms) {
        boolean explain = false;
        for (String perm : perms) {
            // OR-ing the flags shows the rationale when any one permission needs it, not only the
            // last one checked.
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (!explain) {
            // No rationale is needed, as on a first request, so the system dialog comes at once.
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return;
        }
        // The dialog cannot be cancelled, so the user must choose. Cancel only closes it; no
        // request is made, so no result callback follows.
        new AlertDialog.Builder(activity).setMessage(rationale).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, perms, requestCode);
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /** Splits the answer into granted and denied and tells each receiver that takes callbacks. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        // grantResults is read at the same index as permissions, so both arrays must be the same
        // length.
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                // A callback is skipped when its list would be empty, so a fully granted answer
                // calls only onPermissionsGranted.
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }

    /** True when a denied permission can no longer be asked for ("never ask again"). */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
        for (String perm : perms) {
            // After a denial, false here means the user chose never to be asked again; one such
            // permission is enough to return true.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }
}

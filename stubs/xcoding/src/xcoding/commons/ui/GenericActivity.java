/*
 * Small working replacement of the xcoding commons library's GenericActivity: an AppCompat base
 * activity with the app-wide refresh broadcast. sendRefresh sends a refresh type and an optional
 * Bundle over a LocalBroadcastManager; each GenericActivity listens while it exists and passes the
 * types listed by getRefreshTypes() to onRefresh. Other listeners (fragments) register a receiver
 * for ACTION_REFRESH and read EXTRA_REFRESH_TYPE and EXTRA_REFRESH_BUNDLE.
 */
package xcoding.commons.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import java.util.Arrays;

public class GenericActivity extends AppCompatActivity {

    public static final String ACTION_REFRESH = "xcoding.commons.ui.ACTION_REFRESH";
    public static final String EXTRA_REFRESH_TYPE = "xcoding.commons.ui.EXTRA_REFRESH_TYPE";
    public static final String EXTRA_REFRESH_BUNDLE = "xcoding.commons.ui.EXTRA_REFRESH_BUNDLE";

    private BroadcastReceiver refreshReceiver;

    public static void sendRefresh(Context context, String refreshType, Bundle bundle) {
        Intent intent = new Intent(ACTION_REFRESH);
        intent.putExtra(EXTRA_REFRESH_TYPE, refreshType);
        if (bundle != null) {
            intent.putExtra(EXTRA_REFRESH_BUNDLE, bundle);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] types = getRefreshTypes();
        if (types != null && types.length > 0) {
            refreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String type = intent.getStringExtra(EXTRA_REFRESH_TYPE);
                    if (Arrays.asList(types).contains(type)) {
                        onRefresh(type, intent.getBundleExtra(EXTRA_REFRESH_BUNDLE));
                    }
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH));
        }
    }

    @Override
    protected void onDestroy() {
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        super.onDestroy();
    }

    /** The refresh types this activity receives in onRefresh; none by default. */
    protected String[] getRefreshTypes() {
        return null;
    }

    protected void onRefresh(String refreshType, Bundle bundle) {
    }
}

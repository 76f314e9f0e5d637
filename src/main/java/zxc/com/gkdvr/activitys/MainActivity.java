/*
 * Shows ETCFragment as the whole content of the screen.
 */
package zxc.com.gkdvr.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import zxc.com.gkdvr.fragments.ETCFragment;

/**
 * 行车记录仪主界面：显示 ETC 卡面板
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is re-created, the fragment manager restores the fragment, so adding
        // it again would show two of them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ETCFragment()).commit();
        }
    }
}

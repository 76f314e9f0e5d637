/*
 * Puts a MapFourSFragment into the fl container under the four_s_map title; the fragment reads the
 * incoming extra itself.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/** The dealers of the extra "list" on a map (MapFourSFragment reads the extra). */
public class FourSActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_four_s);
        setTitles(R.string.four_s_map);
        // After recreation the fragment manager restores the fragment, so it is added only on a
        // fresh start and no second map ends up in fl.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl, new MapFourSFragment()).commit();
        }
    }
}

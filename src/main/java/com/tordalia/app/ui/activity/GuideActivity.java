/*
 * Entry screen. When the init preference firstapp is 1, it shows four guide images in a ViewPager
 * and stores firstapp as 0. Any other value goes straight to NewLoginActivity.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.tordalia.app.MyApplication;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.NewPagerFragment;
import com.tordalia.zhihuichelian.R;

/** The app's start: the guide pages on the first start (init pref firstapp == 1), else the login screen. */
public class GuideActivity extends BaseActivtiy {
    /**
     * Drawables in page order; getCount uses the array's length, so adding an image here adds a
     * page.
     */
    static final int[] PAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any value other than 1, including the 0 written below, skips the guide. The return keeps
        // the layout and pager from being set up on the finishing activity.
        if (MyApplication.getInitPref().firstapp != 1) {
            startActivity(new Intent(this, NewLoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_guide);
        ((ViewPager) findViewById(R.id.pager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The second argument is 1-based, so page index 0 is passed 1 and the last page is
                // passed 4.
                return NewPagerFragment.newInstance(PAGES[position], position + 1);
            }

            @Override
            public int getCount() {
                return PAGES.length;
            }
        });
        // firstapp is set to 0 as soon as the guide is shown, not when its last page is reached,
        // and commit writes it synchronously.
        InitPrefenrence.getSharedPreferences(this).edit().putInt("firstapp", 0).commit();
    }
}

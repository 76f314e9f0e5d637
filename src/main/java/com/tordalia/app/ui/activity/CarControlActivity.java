package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.NewCarControlFragment;
import com.tordalia.zhihuichelian.R;

/**
 * Hosts NewCarControlFragment in R.id.fl.
 */
public class CarControlActivity extends BaseActivtiy {

    private FragmentManager fragmentManager = getSupportFragmentManager();
    private NewCarControlFragment mCarControlFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_data);
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        // The fragment is added only on first creation. After recreation the FragmentManager
        // restores it, and adding again would stack a second one. mCarControlFragment stays null in
        // that case.
        if (savedInstanceState == null) {

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            mCarControlFragment = new NewCarControlFragment();
            fragmentTransaction.replace(R.id.fl, mCarControlFragment);
            fragmentTransaction.commit();
        }
    }

}

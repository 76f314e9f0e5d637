/*
 * Shows day, week and month statistics in three pages under a tab indicator, with a car selector
 * in the action bar. Picking the day or week tab posts an update event when the default car is
 * bound. A car change, from EventBus or the action bar, calls notifyDataSetChanged, and
 * getItemPosition answers POSITION_NONE, so the pager re-adds every page. A successful
 * closeNavigateTaskGroup reply clears the stored navigation task values.
 */
package com.tordalia.app.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordalia.app.MyApplication;
import com.tordalia.app.event.UpdateDataPoints;
import com.tordalia.app.event.UpdateWeekPoints;
import com.tordalia.app.pref.NavigatePrefenrence;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.interf.IActionCarBtn;
import com.tordalia.oxygen.xthird.viewpage.TabBgSelectPageIndicator;
import com.tordalia.zhihuichelian.R;

import de.greenrobot.event.EventBus;

public class CarDataFragment extends BaseFragment implements IActionBarCarItem, IActionCarBtn {
    private TabBgSelectPageIndicator mIndicator;
    private ViewPager mPager;
    private FragmentPagerAdapter     adapter;
    public CarInfo                   curCarInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null parent means the layout's root params from XML are not applied.
        View view = inflater.inflate(R.layout.chart_data_pager, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs here, once the view exists, and fills mIndicator, mPager and adapter.
        initView();
    }

    public TabBgSelectPageIndicator getIndicator() {
        return mIndicator;
    }

    public ViewPager getViewPager() {
        return mPager;
    }

    private void initView() {
        setTitles(R.string.car_data);
        mActionBar.getLeftBtn().setVisibility(View.GONE);
        mActionBar.showCar(this);
        mActionBar.setCarBtnIcon();

        mIndicator = (TabBgSelectPageIndicator) findView(R.id.indicator);
        mPager = (ViewPager) findView(R.id.pager);
        adapter = new InfoPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(adapter);
        mIndicator.setViewPager(mPager);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Page 0 posts UpdateDataPoints and page 1 posts UpdateWeekPoints, each only when
                // a default car exists and is bound; the month page posts nothing.
                if (position == 0 && MyApplication.getDefaultCar() != null && MyApplication.getDefaultCar().isBinded()) {

                    EventBus.getDefault().post(new UpdateDataPoints());

                }
                if (position == 1 && MyApplication.getDefaultCar() != null && MyApplication.getDefaultCar().isBinded()) {
                    EventBus.getDefault().post(new UpdateWeekPoints());
                }
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered from creation until onDestroy, so car-change events reach this fragment
        // across that whole span.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(UpdateCarChangeEvent event) {
        mActionBar.showCar(this);
        mActionBar.setCarBtnIcon();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick() {

    }

    @Override
    public void actionCarItem(CarInfo carInfo) {
        // The picked car is not stored here; the pages are only asked to refresh.
        adapter.notifyDataSetChanged();
    }

    public class InfoPagerAdapter extends FragmentPagerAdapter {
        /**
         * The order sets the tab order and must match getItem: 0 is day, 1 is week and any other
         * position is month.
         */
        private final int[] CONTENT = new int[]{R.string.day_data, R.string.week_data, R.string.month_data};
        public InfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getString(CONTENT[position]);
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-add each page on every
            // notifyDataSetChanged, so the pages refresh for the new car.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? StatisticsDayDataFragment.newInstance() : (position == 1 ? StatisticsWeekDataFragment.newInstance() : StatisticsMonthDataFragment.newInstance());
        }
    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        // Other replies are ignored and not passed to the base class. Putting null for a key
        // removes it, so eight navigation keys are cleared and commit writes them at once.
        if ("closeNavigateTaskGroup".equals(netMessage.threadName)) {
            SharedPreferences sharepre = NavigatePrefenrence.getSharedPreferences(getActivity());
            SharedPreferences.Editor editor = sharepre.edit();
            editor.putString("groupId", null);
            editor.putString("taskId", null);
            editor.putString("startTime", null);
            editor.putString("splatitude", null);
            editor.putString("splongitude", null);
            editor.putString("eplatitude", null);
            editor.putString("eplongitude", null);
            editor.putString("currentStateWord", null);
            editor.commit();
        }
    }
}

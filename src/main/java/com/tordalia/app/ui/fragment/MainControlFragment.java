/*
 * Deprecated remote-control screen. onCreateView only inflates the layout; onViewCreated registers
 * with EventBus and runs initView. initView sets the title, a settings button that opens
 * MyActivity, a black bar background, a hidden left button and a ViewPager with one
 * ControlFragment page per title entry. UpdateCarChangeEvent makes the action bar show and refresh
 * its car controls, and the registration ends in onDestroyView.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordalia.app.ui.activity.MyActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.interf.IActionCarBtn;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.zhihuichelian.R;

import de.greenrobot.event.EventBus;

/**
 * 功能：远程控制
 */

@Deprecated
public class MainControlFragment extends BaseFragment implements IActionBarCarItem, IActionCarBtn {

  private ViewPager vViewPager;
  private TabLayout mIndicator;
  /**
   * Drives both the page count and the page titles: one entry gives one page.
   */
  public static int[] title = {R.string.control};

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_maincontrol, container, false);

    return view;
  }

  private void initView(View view) {
    setTitles(getResources().getString(R.string.control));
    mActionBar.setRightImageBackground();
    // The settings button's icon comes from the oxygen module's resources rather than this app's
    // R.
    setRightImageBtn(com.tordalia.oxygen.R.drawable.common_nav_setting_selector, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), MyActivity.class);
        startActivity(intent);
      }
    });
    mActionBar.setBackgroundColor(getResources().getColor(zxc.com.gkdvr.R.color.black));
    mActionBar.getLeftBtn().setVisibility(View.GONE);

    vViewPager = findView(view, R.id.viewPager);

    // Uses the child fragment manager because the pages are nested inside this fragment.
    vViewPager.setAdapter(new ControlAndStatusAdapter(getChildFragmentManager()));
  }

  private class ControlAndStatusAdapter extends FragmentPagerAdapter {

    public ControlAndStatusAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getItemPosition(Object object) {
      // POSITION_NONE makes the pager discard and recreate every page whenever the adapter is
      // notified of a change.
      return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // position is always below title.length because getCount returns that length.
      return getResources().getString(title[position]);
    }

    @Override
    public Fragment getItem(int position) {
      // Builds a new ControlFragment for any position, so every page has the same content type.
      return new ControlFragment();
    }

    @Override
    public int getCount() {
      return title.length;
    }
  }

  @Override
  public void onClick() {
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  //注册eventbus
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Registering here and unregistering in onDestroyView limits event delivery to the time the
    // view and action bar setup exist.
    EventBus.getDefault().register(this);
    initView(view);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  public void onEventMainThread(UpdateCarChangeEvent event) {
    Logs.d(TAG, "UpdateCarChangeEvent");
    // After a car change, the fragment is handed to the action bar again and its car icon is
    // refreshed.
    mActionBar.showCar(this);
    mActionBar.setCarBtnIcon();
    mActionBar.setBarCar(this);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

    @Override
    public void actionCarItem(CarInfo Car) {

    }

}

package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.NewsListAdapter;
import com.tordalia.app.bean.CarNewsBean;
import com.tordalia.app.ui.activity.CarStatusActivity;
import com.tordalia.app.ui.activity.MyActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.interf.IActionCarBtn;
import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.zhihuichelian.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import xcoding.commons.ui.ToastManager;

import zxc.com.gkdvr.activitys.MainActivity;

/**
 * 功能：设备
 */

@Deprecated
public class MainDeviceFragment extends BaseFragment implements IActionBarCarItem, IActionCarBtn {

  /**
   * Bound by ButterKnife in onCreateView and unbound in onDestroyView, so usable only while the
   * view exists.
   */
  @BindView(R.id.roadlens) Button vRoadlensBtn;
  @BindView(R.id.draving_recorder) Button vDrivingRecorderBtn;
  @BindView(R.id.trie_pressure) Button vTrieBtn;

  Unbinder unbinder;
  /**
   * Set by action bar picks or, after UpdateCarChangeEvent, to the default car. Null until either
   * happens.
   */
  private CarInfo curCarInfo;

  private NewsListAdapter mNewsListAdapter;
  private List<CarNewsBean.DetailEntity.DataListEntity> mNewsList = new ArrayList<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered in onCreate and unregistered in onDestroy, so car changes are tracked even while
    // the view is destroyed.
    EventBus.getDefault().register(this);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_maindevice, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @OnClick({ R.id.trie_pressure, R.id.roadlens, R.id.draving_recorder })
  public void clickBtn(View view) {
    switch (view.getId()) {
      case R.id.trie_pressure:
        startActivity(new Intent(getContext(), CarStatusActivity.class));
        break;
      case R.id.roadlens:
        // Road lens needs a current car. Without one, only a toast is shown.
        if (curCarInfo != null) {
          CarUnit carunit = new CarUnit();
          carunit.objId = curCarInfo.objId;
          carunit.deviceId = curCarInfo.tachographDeviceId;
          // The user id comes from the app-wide preferences, not from the car.
          carunit.userId = MyApplication.getPref().userId;
          carunit.isBind = curCarInfo.isBindedRoadlens();
          startActivity(new Intent().setClassName(getContext(), "com.tordalia.roadlens.RoadLensActivity").putExtra("carunit", carunit));
        } else {
          ToastManager.showShort(getContext(), "车辆信息为空");
        }
        break;
      case R.id.draving_recorder:
        startActivity(new Intent(getContext(), MainActivity.class));
        break;
    }
  }

  @Override
  public void actionCarItem(CarInfo car) {
    curCarInfo = car;
  }

  @Override
  public void onClick() {
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setTitles(getString(R.string.main_device));
    mActionBar.getLeftBtn().setVisibility(View.GONE);
    mActionBar.setRightImageBackground();
    setRightImageBtn(com.tordalia.oxygen.R.drawable.common_nav_setting_selector, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), MyActivity.class);
        startActivity(intent);
      }
    });
  }

  /****
   * 切换车辆
   */
  public void onEventMainThread(UpdateCarChangeEvent event) {
    curCarInfo = MyApplication.getDefaultCar();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // unbinder is null if onCreateView never ran.
    if (unbinder != null) unbinder.unbind();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}

/*
 * Binds CarComputerFragment's view fields to views in the given root by id, and routes clicks on
 * four views to the fragment's handlers. The constructor must run before the fragment uses those
 * fields. unbind nulls them again and detaches the listeners.
 */
package com.tordalia.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordalia.app.ui.view.waveview.WaveView;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.zhihuichelian.R;

public class CarComputerFragment_ViewBinding implements Unbinder {
  private CarComputerFragment target;

  /**
   * The clicked views are kept here so unbind can detach their listeners; tv_control and
   * detect_layout have no field on the fragment.
   */
  private View viewHistoryData;

  private View viewDeviceData;

  private View viewControl;

  private View viewDetectLayout;

  @UiThread
  public CarComputerFragment_ViewBinding(final CarComputerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that message.
    target.mActionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'mActionbar'", OFActionBar.class);
    target.mTvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'mTvCarName'", TextView.class);
    target.mTvCarDistance = Utils.findRequiredViewAsType(source, R.id.tv_car_distance, "field 'mTvCarDistance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_history_data, "field 'mTvHistoryData' and method 'onViewClicked'");
    target.mTvHistoryData = Utils.castView(view, R.id.tv_history_data, "field 'mTvHistoryData'", TextView.class);
    viewHistoryData = view;
    // DebouncingOnClickListener drops a further click that arrives before the pending one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvLeftOil = Utils.findRequiredViewAsType(source, R.id.tv_left_oil, "field 'mTvLeftOil'", TextView.class);
    target.mTvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'mTvMileage'", TextView.class);
    target.mTvCarPressure = Utils.findRequiredViewAsType(source, R.id.tv_car_pressure, "field 'mTvCarPressure'", TextView.class);
    // tv_device_data fills mImgDevice as a TextView and sends clicks to onDeviceClick, not
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_device_data, "field 'mImgDevice' and method 'onDeviceClick'");
    target.mImgDevice = Utils.castView(view, R.id.tv_device_data, "field 'mImgDevice'", TextView.class);
    viewDeviceData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceClick(p0);
      }
    });
    target.mTvTrouble = Utils.findRequiredViewAsType(source, R.id.tv_trouble_count, "field 'mTvTrouble'", TextView.class);
    target.circle_progressview = Utils.findRequiredViewAsType(source, R.id.circle_progressview, "field 'circle_progressview'", WaveView.class);
    target.car_score = Utils.findRequiredViewAsType(source, R.id.car_score, "field 'car_score'", TextView.class);
    // Three of the four click targets share onViewClicked, which has to tell them apart by the
    // view passed in.
    view = Utils.findRequiredView(source, R.id.tv_control, "method 'onViewClicked'");
    viewControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detect_layout, "method 'onViewClicked'");
    viewDetectLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarComputerFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionbar = null;
    target.mTvCarName = null;
    target.mTvCarDistance = null;
    target.mTvHistoryData = null;
    target.mTvLeftOil = null;
    target.mTvMileage = null;
    target.mTvCarPressure = null;
    target.mImgDevice = null;
    target.mTvTrouble = null;
    target.circle_progressview = null;
    target.car_score = null;

    // Removing the listeners drops the views' references to the fragment through the click
    // callbacks.
    viewHistoryData.setOnClickListener(null);
    viewHistoryData = null;
    viewDeviceData.setOnClickListener(null);
    viewDeviceData = null;
    viewControl.setOnClickListener(null);
    viewControl = null;
    viewDetectLayout.setOnClickListener(null);
    viewDetectLayout = null;
  }
}

/*
 * Connects the views in BindVehicleActivity's layout to its annotated fields and sends clicks on
 * the camera icon and register button to onViewClicked; unbind reverses all of it. Every lookup is
 * required, so a missing id or a wrong view type fails during binding, with the quoted field name
 * in the message.
 */
package com.tordalia.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.zhihuichelian.R;

public class BindVehicleActivity_ViewBinding implements Unbinder {
  private BindVehicleActivity target;

  /**
   * These views keep their click listeners, so they are held here and unbind can detach the
   * listeners after the target's fields are nulled.
   */
  private View viewImgCamera;

  private View viewBtnRegister;

  @UiThread
  public BindVehicleActivity_ViewBinding(BindVehicleActivity target) {
    // The window's decor view is the search root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindVehicleActivity_ViewBinding(final BindVehicleActivity target, View source) {
    this.target = target;

    View view;
    target.mActionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'mActionbar'", OFActionBar.class);
    target.mTvVinName = Utils.findRequiredViewAsType(source, R.id.tv_vin_name, "field 'mTvVinName'", TextView.class);
    target.mTvVin = Utils.findRequiredViewAsType(source, R.id.tv_vin, "field 'mTvVin'", EditText.class);
    // Views that are both a field and a click source are found as plain Views and then cast,
    // keeping the raw View for the listener.
    view = Utils.findRequiredView(source, R.id.img_camera, "field 'mImgCamera' and method 'onViewClicked'");
    target.mImgCamera = Utils.castView(view, R.id.img_camera, "field 'mImgCamera'", ImageView.class);
    viewImgCamera = view;
    // DebouncingOnClickListener ignores a click that follows another before the main thread has
    // moved on, so a fast double tap reaches onViewClicked once and opens the scanner or the
    // install screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'mLinearLayout'", LinearLayout.class);
    target.mImgVehicl = Utils.findRequiredViewAsType(source, R.id.img_vehicl, "field 'mImgVehicl'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'onViewClicked'");
    target.mBtnRegister = Utils.castView(view, R.id.btn_register, "field 'mBtnRegister'", TextView.class);
    viewBtnRegister = view;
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
    BindVehicleActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionbar = null;
    target.mTvVinName = null;
    target.mTvVin = null;
    target.mImgCamera = null;
    target.mLinearLayout = null;
    target.mImgVehicl = null;
    target.mBtnRegister = null;

    // Each anonymous listener holds the final target, so removing them stops the views from
    // referencing the activity.
    viewImgCamera.setOnClickListener(null);
    viewImgCamera = null;
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
  }
}

/*
 * Binds the device install screen's bind button and forwards its taps, debounced, to
 * onViewClicked. unbind nulls the field and removes the listener, and runs only once.
 */
package com.tordalia.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordalia.zhihuichelian.R;

public class DeviceInstallActivity_ViewBinding implements Unbinder {
  private DeviceInstallActivity target;

  /**
   * Held apart from target.bindBtn so that unbind can still detach the listener after the field is
   * nulled.
   */
  private View viewBindBtn;

  @UiThread
  public DeviceInstallActivity_ViewBinding(DeviceInstallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceInstallActivity_ViewBinding(final DeviceInstallActivity target, View source) {
    this.target = target;

    View view;
    // The view is found untyped first and then cast, so one lookup serves both the field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.bind_btn, "field 'bindBtn' and method 'onViewClicked'");
    target.bindBtn = Utils.castView(view, R.id.bind_btn, "field 'bindBtn'", TextView.class);
    viewBindBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, since this is the only view wired to it.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceInstallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindBtn = null;

    viewBindBtn.setOnClickListener(null);
    viewBindBtn = null;
  }
}

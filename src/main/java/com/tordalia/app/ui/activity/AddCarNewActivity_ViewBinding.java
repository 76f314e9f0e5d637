/*
 * Wires the add-car screen's views into the activity's fields and routes taps on seven of them to
 * one handler. The constructor looks up each view by id and throws if one is missing or of another
 * type. unbind later nulls the fields and detaches the listeners, and may run only once.
 */
package com.tordalia.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordalia.zhihuichelian.R;

public class AddCarNewActivity_ViewBinding implements Unbinder {
  private AddCarNewActivity target;

  /**
   * The views that get click listeners, kept so that unbind can detach them.
   */
  private View[] clickViews;

  @UiThread
  public AddCarNewActivity_ViewBinding(AddCarNewActivity target) {
    // With no explicit root given, views are looked up in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCarNewActivity_ViewBinding(final AddCarNewActivity target, View source) {
    this.target = target;

    target.etVin = Utils.findRequiredViewAsType(source, R.id.et_vin, "field 'etVin'", EditText.class);
    target.colorLl = Utils.findRequiredViewAsType(source, R.id.color_ll, "field 'colorLl'", LinearLayout.class);
    target.colorView = Utils.findRequiredView(source, R.id.color_view, "field 'colorView'");
    target.carBrand = Utils.findRequiredViewAsType(source, R.id.car_brand, "field 'carBrand'", TextView.class);
    target.carProduct = Utils.findRequiredViewAsType(source, R.id.car_product, "field 'carProduct'", TextView.class);
    target.carStyle = Utils.findRequiredViewAsType(source, R.id.car_style, "field 'carStyle'", TextView.class);
    target.carColor = Utils.findRequiredViewAsType(source, R.id.car_color, "field 'carColor'", TextView.class);
    target.carStore = Utils.findRequiredViewAsType(source, R.id.car_store, "field 'carStore'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", Button.class);
    target.imgVin = Utils.findRequiredViewAsType(source, R.id.img_vin, "field 'imgVin'", ImageView.class);
    // etVin, colorLl and colorView get no listener. The rest share target.onViewClicked, which
    // tells them apart by the view passed in.
    clickViews = new View[] {target.imgVin, target.carBrand, target.carProduct, target.carStyle, target.carColor,
        target.carStore, target.next};
    for (View view : clickViews) {
      // DebouncingOnClickListener ignores clicks that follow one another within the same frame, so
      // a quick double tap reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCarNewActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etVin = null;
    target.colorLl = null;
    target.colorView = null;
    target.carBrand = null;
    target.carProduct = null;
    target.carStyle = null;
    target.carColor = null;
    target.carStore = null;
    target.next = null;
    target.imgVin = null;

    // Removing the listeners stops the views from holding a reference to the activity.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}

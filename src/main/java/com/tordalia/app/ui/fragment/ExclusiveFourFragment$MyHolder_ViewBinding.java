/*
 * Binds a MyHolder to a row view. The constructor finds eight required views and stores them in
 * the holder's fields. It also routes clicks on the phone image and on the cl view to the holder's
 * onViewClicked, and keeps those two views so their listeners can be removed later. unbind must
 * run at most once: it nulls every field and listener and throws if called again.
 */
package com.tordalia.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordalia.zhihuichelian.R;

/**
 * Each instance binds exactly one holder.
 */
public class ExclusiveFourFragment$MyHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private ExclusiveFourFragment.MyHolder target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View view_cl;

  private View view_img_exclusive_phone;

  @UiThread
  public ExclusiveFourFragment$MyHolder_ViewBinding(final ExclusiveFourFragment.MyHolder target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener.
    View view;
    // findRequiredViewAsType throws when the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.mTvExclusiveName = Utils.findRequiredViewAsType(source, R.id.tv_exclusive_name, "field 'mTvExclusiveName'", TextView.class);
    target.mTvExclusiveDistance = Utils.findRequiredViewAsType(source, R.id.tv_exclusive_distance, "field 'mTvExclusiveDistance'", TextView.class);
    target.mImgExclusiveLabel = Utils.findRequiredViewAsType(source, R.id.img_exclusive_label, "field 'mImgExclusiveLabel'", ImageView.class);
    target.mTvExclusivePerson = Utils.findRequiredViewAsType(source, R.id.tv_exclusive_person, "field 'mTvExclusivePerson'", TextView.class);
    target.mTvExclusivePhone = Utils.findRequiredViewAsType(source, R.id.tv_exclusive_phone, "field 'mTvExclusivePhone'", TextView.class);
    target.mTvExclusiveAddress = Utils.findRequiredViewAsType(source, R.id.tv_exclusive_address, "field 'mTvExclusiveAddress'", TextView.class);
    target.mImgExclusive = Utils.findRequiredViewAsType(source, R.id.img_exclusive, "field 'mImgExclusive'", ImageView.class);
    // This view is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.img_exclusive_phone, "field 'mImgExclusivePhone' and method 'onViewClicked'");
    target.mImgExclusivePhone = Utils.castView(view, R.id.img_exclusive_phone, "field 'mImgExclusivePhone'", ImageView.class);
    view_img_exclusive_phone = view;
    // Rapid repeat clicks are filtered out before onViewClicked is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // cl only gets a listener and is not stored in a holder field.
    view = Utils.findRequiredView(source, R.id.cl, "method 'onViewClicked'");
    view_cl = view;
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
    ExclusiveFourFragment.MyHolder target = this.target;
    // Unbinding twice is an error and is reported rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked as cleared before the fields are released.
    this.target = null;

    // The view references are cleared so that the holder no longer keeps them alive.
    target.mTvExclusiveName = null;
    target.mTvExclusiveDistance = null;
    target.mImgExclusiveLabel = null;
    target.mTvExclusivePerson = null;
    target.mTvExclusivePhone = null;
    target.mTvExclusiveAddress = null;
    target.mImgExclusive = null;
    target.mImgExclusivePhone = null;

    // The listeners point back to the holder, so they are removed before the views are dropped.
    view_cl.setOnClickListener(null);
    view_cl = null;
    view_img_exclusive_phone.setOnClickListener(null);
    view_img_exclusive_phone = null;
  }
}

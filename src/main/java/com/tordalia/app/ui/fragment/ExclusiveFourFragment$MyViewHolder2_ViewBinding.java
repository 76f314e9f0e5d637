/*
 * Binds the views of one ExclusiveFourFragment.MyViewHolder2 item with Butter Knife. The
 * constructor finds six views in the item layout and stores them in the holder's fields. It puts a
 * click listener on five of them and keeps those five in its own fields. unbind undoes both steps
 * and may run only once for each binding.
 */
package com.tordalia.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.sherlockshi.widget.AspectRatioImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordalia.zhihuichelian.R;

public class ExclusiveFourFragment$MyViewHolder2_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a second call.
   */
  private ExclusiveFourFragment.MyViewHolder2 target;

  /**
   * Each view_ field keeps a clicked view only so that unbind can remove its listener.
   */
  private View view_ying_ji_jiu_yuan;

  private View view_man_yi_ping_fen;

  private View view_yu_yue_bao_yang;

  private View view_img_zhuan_shu;

  private View view_zhuanshu_ll;

  @UiThread
  public ExclusiveFourFragment$MyViewHolder2_ViewBinding(final ExclusiveFourFragment.MyViewHolder2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field, when the id is missing from the layout, so a bad
    // layout fails at bind time rather than on first use. castView then checks that the view has
    // the expected type.
    view = Utils.findRequiredView(source, R.id.img_zhuan_shu, "field 'imgZhuanShu' and method 'onViewClicked'");
    target.imgZhuanShu = Utils.castView(view, R.id.img_zhuan_shu, "field 'imgZhuanShu'", AspectRatioImageView.class);
    view_img_zhuan_shu = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been let
    // through on the main thread, so a double tap fires onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same onViewClicked, so the holder must tell the views apart
        // by the view passed in, for example by its id.
        target.onViewClicked(p0);
      }
    });
    // The title is only bound and gets no click listener, so it has no view_ field and unbind only
    // clears it.
    target.Tvtitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'Tvtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.man_yi_ping_fen, "field 'manYiPingFen' and method 'onViewClicked'");
    target.manYiPingFen = Utils.castView(view, R.id.man_yi_ping_fen, "field 'manYiPingFen'", TextView.class);
    view_man_yi_ping_fen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ying_ji_jiu_yuan, "field 'yingJiJiuYuan' and method 'onViewClicked'");
    target.yingJiJiuYuan = Utils.castView(view, R.id.ying_ji_jiu_yuan, "field 'yingJiJiuYuan'", TextView.class);
    view_ying_ji_jiu_yuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yu_yue_bao_yang, "field 'yuYueBaoYang' and method 'onViewClicked'");
    target.yuYueBaoYang = Utils.castView(view, R.id.yu_yue_bao_yang, "field 'yuYueBaoYang'", TextView.class);
    view_yu_yue_bao_yang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhuanshu_ll, "field 'zhuanshull' and method 'onViewClicked'");
    target.zhuanshull = Utils.castView(view, R.id.zhuanshu_ll, "field 'zhuanshull'", LinearLayout.class);
    view_zhuanshu_ll = view;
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
    ExclusiveFourFragment.MyViewHolder2 target = this.target;
    // this.target is cleared right after this check, so a second call throws before touching any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgZhuanShu = null;
    target.Tvtitle = null;
    target.manYiPingFen = null;
    target.yingJiJiuYuan = null;
    target.yuYueBaoYang = null;
    target.zhuanshull = null;

    // Removing each listener also drops the anonymous class's reference to the holder.
    view_ying_ji_jiu_yuan.setOnClickListener(null);
    view_ying_ji_jiu_yuan = null;
    view_man_yi_ping_fen.setOnClickListener(null);
    view_man_yi_ping_fen = null;
    view_yu_yue_bao_yang.setOnClickListener(null);
    view_yu_yue_bao_yang = null;
    view_img_zhuan_shu.setOnClickListener(null);
    view_img_zhuan_shu = null;
    view_zhuanshu_ll.setOnClickListener(null);
    view_zhuanshu_ll = null;
  }
}

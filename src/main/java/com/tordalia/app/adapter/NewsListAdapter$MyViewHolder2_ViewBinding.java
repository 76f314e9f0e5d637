/*
 * Binds the four views of a MyViewHolder2 row by looking up each required id in the row view and
 * casting it, and releases them again in unbind. The constructor must run first. unbind works only
 * once, because the first call clears the target reference.
 */
package com.tordalia.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordalia.zhihuichelian.R;
import com.sherlockshi.widget.AspectRatioImageView;

public class NewsListAdapter$MyViewHolder2_ViewBinding implements Unbinder {
    private NewsListAdapter.MyViewHolder2 target;

    @UiThread
    public NewsListAdapter$MyViewHolder2_ViewBinding(NewsListAdapter.MyViewHolder2 target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception if the id is missing or the view has
        // another type. The quoted field description is used in that failure message.
        target.mImgItemNews = Utils.findRequiredViewAsType(source, R.id.img_item_news, "field 'mImgItemNews'", AspectRatioImageView.class);
        target.mTvItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_title, "field 'mTvItemTitle'", TextView.class);
        target.mTvItemLabel = Utils.findRequiredViewAsType(source, R.id.tv_item_label, "field 'mTvItemLabel'", TextView.class);
        target.mTvItemDate = Utils.findRequiredViewAsType(source, R.id.tv_item_date, "field 'mTvItemDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsListAdapter.MyViewHolder2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so a second unbind reaches the check above
        // and throws instead of nulling fields again.
        this.target = null;

        target.mImgItemNews = null;
        target.mTvItemTitle = null;
        target.mTvItemLabel = null;
        target.mTvItemDate = null;
    }
}

/*
 * Binds the four views of a MyViewHolder row by looking up each required id in the row view and
 * casting it, and releases them again in unbind. unbind can succeed only once. A second call
 * throws IllegalStateException, because the first call nulls the target.
 */
package com.tordalia.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordalia.zhihuichelian.R;

public class NewsListAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private NewsListAdapter.MyViewHolder target;

    @UiThread
    public NewsListAdapter$MyViewHolder_ViewBinding(NewsListAdapter.MyViewHolder target, View source) {
        this.target = target;

        // The image is looked up as a plain ImageView here. MyViewHolder2 expects an
        // AspectRatioImageView under the same id in its own layout.
        target.mImgItemNews = Utils.findRequiredViewAsType(source, R.id.img_item_news, "field 'mImgItemNews'", ImageView.class);
        target.mTvItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_title, "field 'mTvItemTitle'", TextView.class);
        target.mTvItemDate = Utils.findRequiredViewAsType(source, R.id.tv_item_date, "field 'mTvItemDate'", TextView.class);
        target.mTvItemLabel = Utils.findRequiredViewAsType(source, R.id.tv_item_label, "field 'mTvItemLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsListAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the reference first is what makes the check above catch a repeated unbind.
        this.target = null;

        target.mImgItemNews = null;
        target.mTvItemTitle = null;
        target.mTvItemDate = null;
        target.mTvItemLabel = null;
    }
}

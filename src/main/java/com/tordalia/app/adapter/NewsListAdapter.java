/*
 * Shows news entries in a RecyclerView, using one of two row layouts for each entry.
 * getItemViewType picks the layout from whether the entry has a small image URL, and
 * onCreateViewHolder inflates item_news or item_news2 to match. onBindViewHolder then dispatches
 * on the holder class to that holder's bindData, which sets the text and loads the image through
 * the shared ImageLoader. Row clicks go to the registered listener. setDatas replaces the whole
 * list and refreshes the view, while clear empties the list without notifying.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordalia.app.bean.CarNewsBean;
import com.tordalia.zhihuichelian.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sherlockshi.widget.AspectRatioImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新资讯
 */
public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by all instances and both holder types. img_defult is shown while loading and for
     * empty URIs, results are cached in memory and on disk, and a corner radius of 0 keeps corners
     * square.
     */
    protected static ImageLoader imageLoader = ImageLoader.getInstance();
    protected static DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.img_defult).showImageForEmptyUri(R.drawable.img_defult).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();
    private Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 before setDatas. setDatas keeps the caller's list
     * object itself rather than a copy of its entries.
     */
    private List<CarNewsBean.DetailEntity.DataListEntity> datas = new ArrayList<>();
    /**
     * Read at click time rather than at bind time, so a listener set after rows are bound still
     * receives their clicks.
     */
    OnItemClickListener onItemClickListener;
    /**
     * View type for entries with a non-empty smallImgUrl (layout item_news). Type2 covers all
     * other entries (layout item_news2).
     */
    private final int Type1 = 1;
    private final int Type2 = 2;

    public NewsListAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<CarNewsBean.DetailEntity.DataListEntity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<CarNewsBean.DetailEntity.DataListEntity> getDatas() {
        return datas;
    }

    /**
     * Empties the held list in place and does not notify the RecyclerView. If the list came from
     * setDatas, the caller's list is emptied as well.
     */
    public void clear() {
        datas.clear();
    }

    @Override
    public int getItemViewType(int position) {
        CarNewsBean.DetailEntity.DataListEntity item = datas.get(position);
        // TextUtils.isEmpty treats null and "" alike, so an entry whose smallImgUrl is null or ""
        // gets Type2.
        if (!TextUtils.isEmpty(item.smallImgUrl))
            return Type1;
        else
            return Type2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == Type1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_news, parent, false);
            holder = new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_news2, parent, false);
            holder = new MyViewHolder2(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class follows the view type chosen in onCreateViewHolder. That lets this
        // check route Type1 rows to MyViewHolder and every other row to MyViewHolder2.
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.bindData(datas.get(position));
        } else {
            MyViewHolder2 viewHolder2 = (MyViewHolder2) holder;
            viewHolder2.bindData(datas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Row for entries that have a small image. It shows the title, date, optional label and
     * smallImgUrl.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_item_news)
        ImageView mImgItemNews;
        @BindView(R.id.tv_item_title)
        TextView mTvItemTitle;
        @BindView(R.id.tv_item_label)
        TextView mTvItemLabel;
        @BindView(R.id.tv_item_date)
        TextView mTvItemDate;
        CarNewsBean.DetailEntity.DataListEntity item;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * With a null item nothing is updated, so a recycled row keeps the previous entry's
         * content. A null title or date is replaced by "", which clears the old text.
         */
        public void bindData(final CarNewsBean.DetailEntity.DataListEntity item) {
            this.item = item;
            if (item != null) {
                mTvItemTitle.setText(item.infoTitle == null ? "" : item.infoTitle);
                mTvItemDate.setText(item.publishTime == null ? "" : item.publishTime);
                imageLoader.displayImage(item.smallImgUrl, mImgItemNews, options);
                // A new listener is installed on every bind and captures this row's item. A click
                // made while no listener is registered is ignored.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(item);
                        }
                    }
                });
                // INVISIBLE keeps the label's space in the layout, so rows with and without a
                // label line up the same.
                if (!TextUtils.isEmpty(item.label)) {
                    mTvItemLabel.setVisibility(View.VISIBLE);
                    mTvItemLabel.setText(item.label);
                } else
                    mTvItemLabel.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Row for entries without a small image. It shows largeImgUrl in an aspect-ratio image view.
     */
    public class MyViewHolder2 extends RecyclerView.ViewHolder {
        @BindView(R.id.img_item_news)
        AspectRatioImageView mImgItemNews;
        @BindView(R.id.tv_item_title)
        TextView mTvItemTitle;
        @BindView(R.id.tv_item_label)
        TextView mTvItemLabel;
        @BindView(R.id.tv_item_date)
        TextView mTvItemDate;
        CarNewsBean.DetailEntity.DataListEntity item;

        public MyViewHolder2(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(final CarNewsBean.DetailEntity.DataListEntity item) {
            this.item = item;
            if (item != null) {
                mTvItemTitle.setText(item.infoTitle == null ? "" : item.infoTitle);
                // Loads largeImgUrl. This row type is only chosen when smallImgUrl is empty. If
                // largeImgUrl is empty too, the options show img_defult.
                imageLoader.displayImage(item.largeImgUrl, mImgItemNews, options);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(item);
                        }
                    }
                });
                if (!TextUtils.isEmpty(item.label)) {
                    mTvItemLabel.setVisibility(View.VISIBLE);
                    mTvItemLabel.setText(item.label);
                } else
                    mTvItemLabel.setVisibility(View.INVISIBLE);
                mTvItemDate.setText(item.publishTime == null ? "" : item.publishTime);
            }
        }
    }

    /**
     * Receives the entry of the row that was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(CarNewsBean.DetailEntity.DataListEntity item);
    }
}

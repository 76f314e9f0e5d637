/*
 * Base class for list adapters whose rows share a left mark column, holding a text and an icon,
 * next to a detail area. A subclass supplies an ItemInflater through initItemInflater. getView
 * inflates the row layout only for new rows and asks the ItemInflater to build the holder. It then
 * fills in the three shared views and sets their width and margins from the mark-area width.
 * Finally it passes position, item and holder to fillData. The icon's left margin is computed
 * once, at construction, from the width of one drawable.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.network.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class OnlineAbstractPathLikeListAdapter <E> extends BaseAdapter{

    private LayoutInflater mInflater;
    /**
     * Starts empty. setData stores the caller's list without calling notifyDataSetChanged, so a
     * list already on screen changes only after that call.
     */
    private List<E> mData = new ArrayList<>();
    private int mLayoutResId;
    /**
     * Width of the mark column in pixels, supplied by the subclass. It becomes the detail area's
     * left margin and the mark text's width.
     */
    protected int mMarkAreaWidth;
    protected int mIconLeftMargin = 0;
    private ItemInflater mItemInflater;
    /**
     * "#.#" keeps at most one decimal, so 3.14 formats as "3.1" and 3.0 as "3". INT_FORMAT drops
     * all decimals, so 7.6 formats as "8".
     */
    protected static final DecimalFormat NUM_FORMAT = new DecimalFormat("#.#");

    protected static final DecimalFormat INT_FORMAT = new DecimalFormat("#");

    protected Context mContext;
    protected static ImageLoader mImageLoader = ImageLoader.getInstance();
    protected static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_condition_index_icon_car_logo_default).showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory()
            .cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();

    /**
     * Only this drawable's width is read, in calculate, to place the mark icon. The image a row
     * actually shows is set in fillData.
     */
    protected static final int DISTANCE_ICON_RESID = com.tordalia.zhihuichelian.R.drawable.online_booking_history_baoxian;

    public OnlineAbstractPathLikeListAdapter(Context context, int markAreaWidth, int layoutResId) {
        mInflater = LayoutInflater.from(context);
        mMarkAreaWidth = markAreaWidth;
        this.mLayoutResId = layoutResId;
        // Runs inside the constructor before mContext is assigned, so an implementation has to use
        // its context argument.
        mItemInflater = initItemInflater(context);
        mContext = context;
        calculate(context);
    }

    public void calculate(Context context) {

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // Decoding only the bounds fills outWidth without loading the bitmap's pixels.
        bitmapOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(context.getResources(), DISTANCE_ICON_RESID, bitmapOptions);
        // Centres the icon on the mark column's right edge. For example, a mark width of 100 and
        // an icon width of 40 give a left margin of 100 - 20 = 80.
        mIconLeftMargin = mMarkAreaWidth - bitmapOptions.outWidth / 2;

    }

    public List<E> getData() {
        return mData;
    }

    public void setData(List<E> data) {
        mData=data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public E getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item;
        if (convertView == null) {
            // With a null parent, the root's layout_ attributes from the layout file are not
            // applied.
            convertView = mInflater.inflate(mLayoutResId, null);
            item = mItemInflater.initViewHolder(convertView);
            // Every layout passed in must contain these three ids. getView casts them, and the
            // adjust helpers require them to sit in a RelativeLayout.
            item.detailLayout = (RelativeLayout) convertView.findViewById(com.tordalia.zhihuichelian.R.id.item_area);
            item.iconView = (ImageView) convertView.findViewById(com.tordalia.zhihuichelian.R.id.mark_icon);
            item.markView = (TextView) convertView.findViewById(com.tordalia.zhihuichelian.R.id.mark);
            convertView.setTag(item);
        } else {
            item = (ListItem) convertView.getTag();
        }

        // Reapplied on every call, so recycled rows also get the current widths and margins.
        adjustViewLeftMargin(item.detailLayout, mMarkAreaWidth);
        adjustViewLeftMargin(item.iconView, mIconLeftMargin);
        adjustViewWidth(item.markView, mMarkAreaWidth);

        mItemInflater.fillData(position, getItem(position), item);

        return convertView;
    }

    /**
     * The view's parent must be a RelativeLayout, or the cast of its layout params fails.
     * setLayoutParams runs even when the width is unchanged, and it requests a new layout.
     */
    protected static void adjustViewWidth(View view, int width) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params.width != width) {
            params.width = width;
        }

        view.setLayoutParams(params);
    }

    protected static void adjustViewLeftMargin(View view, int leftMargin) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params.leftMargin != leftMargin) {
            params.leftMargin = leftMargin;
        }

        view.setLayoutParams(params);

    }

    /**
     * The path is relative; the vehicle picture base URL from the app's init preferences is put in
     * front of it.
     */
    protected static void displayRemoteImage(String path, ImageView imageView) {
        mImageLoader.displayImage(MyApplication.getInitPref().vehicle_picUrl + path, imageView, mOptions);
    }

    abstract ItemInflater initItemInflater(Context context);

    /**
     * Holds the views common to every row. Subclasses extend it with their own views, and getView
     * stores it as the row view's tag.
     */
    protected static class ListItem {
        public TextView markView;
        public ImageView iconView;
        public RelativeLayout detailLayout;
    }

    /**
     * Subclass-specific row logic. initViewHolder looks up views once for a new row, and fillData
     * fills them on every getView with the item at that position, passed as Object.
     */
    protected static abstract class ItemInflater {

        abstract ListItem initViewHolder(View convertView);

        abstract void fillData(int position, Object data, ListItem holder);

        /**
         * The cast is unchecked and takes whatever type the caller assigns the result to. A
         * mismatch surfaces as a ClassCastException at the assignment.
         */
        protected <E extends View> E findChildView(View convertView, int id) {
            return (E) convertView.findViewById(id);
        }

    }
}

/*
 * Lets the user pick a vehicle brand and returns the choice to the screen that started it.
 * onCreate binds views, sets up the list with an empty view, posts the brand request, and attaches
 * the click listener. uiSuccess matches the "getBrandInfoV2" thread name and loads the returned
 * brands into MyAdapter. A tap puts brandId and brandName into the starting intent, sets
 * RESULT_OK, and finishes.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordalia.app.bean.VehicleBrandInfoBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.tordalia.zhihuichelian.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class CarBrandActivity extends BaseActivtiy {
    /**
     * Filled by ButterKnife.bind in onCreate; it is null before that call, so initView must run
     * after it.
     */
    @BindView(R.id.listview)
    ListView listview;
    MyAdapter adapter;
    private View emptyView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_brand);
        setTitles("选择品牌");
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        initView();
        getBrandInfo();
        setListener();
    }

    private void initView() {
        // The empty view is added to the list's parent because setEmptyView only toggles
        // visibility; the view has to be in the hierarchy to be shown while the adapter count is
        // 0.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view, null, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        ((ViewGroup) listview.getParent()).addView(emptyView);
        listview.setEmptyView(emptyView);
        // The adapter starts with an empty ArrayList, so the empty view shows until the response
        // arrives.
        adapter = new MyAdapter(this);
        listview.setAdapter(adapter);
    }

    private void setListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VehicleBrandInfoBean.BrandInfo brand=(VehicleBrandInfoBean.BrandInfo) parent.getAdapter().getItem(position);
                // Reusing the starting intent as result data sends back any extras it already
                // carried, along with the brand fields.
                Intent intent=getIntent();
                intent.putExtra("brandId",brand.id);
                intent.putExtra("brandName",brand.name);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    private void getBrandInfo(){
        // The request body comes from PackagePostData; the thread name passed to netPost is the
        // key uiSuccess compares against.
        String tempString=PackagePostData.getBrandInfoV3("","");
        this.netPost("getBrandInfoV2", tempString, VehicleBrandInfoBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if("getBrandInfoV2".equals(msg.threadName)){
            VehicleBrandInfoBean bean=(VehicleBrandInfoBean) msg.responsebean;
            if(bean!=null&&bean.detail!=null){
                if(bean!=null&&bean.detail!=null){
                    // setData swaps in the response's list object rather than appending, so each
                    // response fully replaces the rows, and notifyDataSetChanged redraws them.
                    adapter.setData(bean.detail.dataList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * A list adapter over brand entries; each row shows only the brand name in a single TextView.
     */
    class MyAdapter extends BaseAdapter {
        List<VehicleBrandInfoBean.BrandInfo> list = new ArrayList<VehicleBrandInfoBean.BrandInfo>();
        Context context;
        LayoutInflater inflater;
        private DisplayImageOptions displayImageOptions;

        public MyAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            displayImageOptions = ImageLoaderFactory.getImageOptions(
                    R.drawable.hnlt_list_car_default_image,
                    R.drawable.hnlt_list_car_default_image);
        }

        public void setData(
                List<VehicleBrandInfoBean.BrandInfo> list) {
            // Stores the caller's list reference, not a copy, so later clear() empties that same
            // list object.
            this.list = list;
        }

        public List<VehicleBrandInfoBean.BrandInfo> getData() {
            return list;
        }

        @Override
        public int getCount() {
            // getCount is the list size, and a count of 0 is what makes the ListView show its
            // empty view.
            return list.size();
        }

        /**
         * 清空集合
         */
        public void clear() {
            list.clear();
            notifyDataSetChanged();
        }

        @Override
        public VehicleBrandInfoBean.BrandInfo getItem(int position) {
            return getData().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the positions themselves, so an id changes whenever the list order
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Each row view is inflated once; its TextView is cached in the tag and reused when
            // the view is recycled, so findViewById does not run on every bind.
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.item_for_car_my_adapter, null);
                viewHolder.item_name = (TextView) convertView
                        .findViewById(R.id.item_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            VehicleBrandInfoBean.BrandInfo temp = getItem(position);
            viewHolder.item_name.setText(temp.name);
            return convertView;
        }

        class ViewHolder {
            TextView item_name;
        }
    }
}

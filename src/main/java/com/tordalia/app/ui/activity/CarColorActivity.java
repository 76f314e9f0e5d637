/*
 * Lets the user pick a color for the vehicle product named by the "ProductId" extra and returns
 * the choice to the caller. The color list is requested under NetNameID.vehicleColorList and only
 * when the id is non-empty. Without an id, no request is sent and only the empty view shows.
 * uiSuccess fills MyAdapter with the returned colors. A tap sends colorId, colorName and
 * displayOrder back with RESULT_OK and finishes.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.tordalia.app.bean.VehicleColorListBean;
import com.tordalia.app.net.NetNameID;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.tordalia.zhihuichelian.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/***
 *车辆颜色
 */
public class CarColorActivity extends BaseActivtiy {
    /**
     * Injected by ButterKnife.bind, which must run before initView uses this field.
     */
    @BindView(R.id.listview)
    ListView listview;
    MyAdapter adapter;
    private View emptyView;
    /**
     * Read from the starting intent in onCreate and used only to build the color request.
     */
    String productId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_car_color);
        setTitles("选择颜色");
        ButterKnife.bind(this);
        initView();
        // The product id is read after initView, so the adapter and empty view already exist when
        // a response can arrive.
        if(getIntent()!=null){
            productId = getIntent().getStringExtra("ProductId");
            getVehicleColorList(productId);
        }
        initData();
        setListener();
    }

    private void initView() {
        // The empty view needs a parent in the layout before setEmptyView can show it, which is
        // why it is added to the list's parent first.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view, null, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        ((ViewGroup) listview.getParent()).addView(emptyView);
        listview.setEmptyView(emptyView);
        adapter = new MyAdapter(this);
        listview.setAdapter(adapter);
    }

    private void initData() {

    }

    private void setListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VehicleColorListBean.DetailEntity.DataListEntity color=(VehicleColorListBean.DetailEntity.DataListEntity) parent.getAdapter().getItem(position);
                Intent intent=getIntent();
                // The three extras go back on the starting intent itself, so the caller also sees
                // any extras it passed in, including ProductId.
                intent.putExtra("colorId",color.colorId);
                intent.putExtra("colorName",color.colorName);
                intent.putExtra("displayOrder",color.displayOrder);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    private void getVehicleColorList( String productId){
        // A null or empty id skips both the progress indicator and the post, so no response, and
        // thus no data, ever arrives.
        if(!TextUtils.isEmpty(productId)){
            String tempString=PackagePostData.vehicleColorList(productId);
            // The progress indicator is keyed by the same name as the request that follows.
            showProgressHUD(NetNameID.vehicleColorList);
            this.netPost(NetNameID.vehicleColorList, tempString, VehicleColorListBean.class);
        }
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if(NetNameID.vehicleColorList.equals(msg.threadName)){
            VehicleColorListBean bean=(VehicleColorListBean) msg.responsebean;
            if(bean!=null&&bean.detail!=null){
                // A non-empty list replaces the adapter data; an empty one leaves the adapter's
                // current list in place and sets the empty view again, which shows while the count
                // stays 0.
                if(bean.detail.dataList.size()!=0){
                    adapter.setData(bean.detail.dataList);
                    adapter.notifyDataSetChanged();
                }else{
                    listview.setEmptyView(emptyView);
                }
            }
        }
    }
    @Override
    public void uiError(OFNetMessage msg) {
        super.uiError(msg);
    }

    @Override
    public void uiFinish(OFNetMessage msg) {
        super.uiFinish(msg);
    }

    class MyAdapter extends BaseAdapter {
        /**
         * Starts empty, so getCount is 0 before any response and the empty view is visible.
         */
        List<VehicleColorListBean.DetailEntity.DataListEntity> list = new ArrayList<VehicleColorListBean.DetailEntity.DataListEntity>();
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
                List<VehicleColorListBean.DetailEntity.DataListEntity> list) {
            // Keeps the response's list reference as is; clear() later empties that list object.
            this.list = list;
        }

        public List<VehicleColorListBean.DetailEntity.DataListEntity> getData() {
            return list;
        }

        @Override
        public int getCount() {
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
        public VehicleColorListBean.DetailEntity.DataListEntity getItem(int position) {
            return getData().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row only when no recycled view is given and keeps its TextView in the
            // tag, so a recycled row is rebound without another lookup.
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
            VehicleColorListBean.DetailEntity.DataListEntity temp = getItem(position);
            // Only the color name is displayed; the id and display order travel back only through
            // the click result.
            viewHolder.item_name.setText(temp.colorName);
            return convertView;
        }

        class ViewHolder {
            TextView item_name;
        }
    }
}

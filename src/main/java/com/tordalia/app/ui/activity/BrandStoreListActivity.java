/*
 * Lists a product's stores grouped under their cities in a sticky-header list, and a tap opens
 * OrderCarDriveActivity with the chosen store and the product id. On creation it posts a
 * getCityStore request built from a corp id, the saved city id and the productId extra. uiSuccess
 * flattens each city's stores into StoreInfo rows and appends them to the adapter. An empty city
 * list, a server result note or a network failure is shown in the error text view.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.StoreListAdapter;
import com.tordalia.app.bean.GetCityStoreListBean;
import com.tordalia.app.info.StoreInfo;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersListView;
import com.tordalia.zhihuichelian.R;

import java.util.ArrayList;

//品牌所有的代理店
public class BrandStoreListActivity extends BaseActivtiy {

    private StoreListAdapter mAdapter;
    private StickyListHeadersListView mListview;
    String brandId;
    String productId;
    TextView vTxt_error;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.storelist);
        setTitles(R.string.select4s);
        mActionBar.hideCar();
        brandId = getIntent().getStringExtra("brandId");
        productId = getIntent().getStringExtra("productId");

        mListview = (StickyListHeadersListView) findViewById(R.id.stickylistview);
        mAdapter = new StoreListAdapter(this);
        mListview.setAdapter(mAdapter);
        vTxt_error = (TextView) findView(R.id.txt_error);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                Intent intent = new Intent(BrandStoreListActivity.this, OrderCarDriveActivity.class);
                StoreInfo info = mAdapter.getItem(position);
                // The whole StoreInfo goes into the intent, which compiles only because the type
                // is Serializable or Parcelable.
                intent.putExtra("info", info);
                intent.putExtra("productId", productId);
                BrandStoreListActivity.this.startActivity(intent);
            }
        });
        // The reply comes back later through uiSuccess, so this notify only refreshes the adapter
        // while it is still empty.
        getList();
        mAdapter.notifyDataSetChanged();
    }

    private void getList() {
        // The corp id is the default car's vspId when a default car exists, otherwise the
        // operator's corpId. An empty vspId also falls back, e.g. vspId "" sends operatorCorpId,
        // but a null vspId is sent as it is.
        String corpId;
        if(MyApplication.getDefaultCar()==null)
            corpId=MyApplication.getPref().operatorCorpId;
        else
           corpId= MyApplication.getDefaultCar().vspId;
        if("".equals(corpId))
            corpId= MyApplication.getPref().operatorCorpId;
        // The progress tag matches the netPost key getCityStore.
        showProgressHUD(null, "getCityStore");
        netPost("getCityStore", PackagePostData.getCityStore(corpId, MyApplication.getPref().cityId,productId), GetCityStoreListBean.class);
    }

    public void uiSuccess(OFNetMessage msg) {
        GetCityStoreListBean beans = (GetCityStoreListBean) msg.responsebean;
        // This assumes detail, cityList and every storeList are non-null.
        ArrayList<GetCityStoreListBean.City> cityList = beans.detail.cityList;
        for (int i = 0; i < cityList.size(); i++) {
            GetCityStoreListBean.City ctemp = cityList.get(i);
            String cityId = ctemp.cityId;
            String cityName = ctemp.cityName;
            ArrayList<GetCityStoreListBean.Store> storeList = ctemp.storeList;
            for (int j = 0; j < storeList.size(); j++) {
                GetCityStoreListBean.Store temp = storeList.get(j);
                // Each store becomes one row carrying its city's id and name, so the rows of one
                // city share a header; two cities with three and two stores give five rows.
                StoreInfo info = new StoreInfo();
                info.cityId = cityId;
                info.cityName = cityName;
                info.storeId = temp.storeId;
                info.storeName = temp.storeName;
                info.salePhone = temp.salePhone;
                info.servicePhone = temp.servicePhone;
                info.rescuePhone = temp.rescuePhone;
                // Rows are appended to the data already in the adapter; nothing is cleared first.
                mAdapter.getData().add(info);
            }
        }
        // Emptiness is judged by the number of cities, not stores, so cities that all have zero
        // stores hide the error text and leave the list empty.
        int count = cityList.size();
        if (count <= 0) {
            showErrorView(BrandStoreListActivity.this.getString(R.string.no_data_error));
        } else {
            vTxt_error.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void uiError(OFNetMessage msg) {
        showErrorView(msg.responsebean.resultNote);

    }

    @Override
    public void uiFailure(OFNetMessage msg) {
        showErrorView(msg.errors);
    }

    /**
     * Only the error text view changes; rows already in the adapter stay.
     */
    private void showErrorView(String error) {
        vTxt_error.setVisibility(View.VISIBLE);
        vTxt_error.setText(error);
    }
}

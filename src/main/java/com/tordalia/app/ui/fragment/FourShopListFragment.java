/*
 * Store picker that loads the full store list when its activity is created and shows it in a
 * fast-scrolling list. Tapping a row returns that store's operatorCorpId, storeId and storeName to
 * the caller with result code 1000 and finishes the activity. data is the same list instance the
 * adapter was built with, so uiSuccess fills it in place and then notifies the adapter rather than
 * replacing it.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordalia.app.adapter.FourShopListAdapter;
import com.tordalia.app.bean.AllStoreListBean;
import com.tordalia.app.net.NetNameID;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

import java.util.ArrayList;
import java.util.List;

public class FourShopListFragment extends BaseFragment {
    private ListView mListview;
    FourShopListAdapter mAdapter;
    /**
     * Shared with the adapter by reference; replacing the list object would leave the adapter
     * showing the old one.
     */
    public List<AllStoreListBean.DetailEntity.DataListEntity> data = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_four_shop_list, container, false);
        mListview = (ListView) view.findViewById(R.id.stickylistview);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new FourShopListAdapter(getActivity(), data);
        mListview.setAdapter(mAdapter);
        mListview.setFastScrollEnabled(true);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes data directly, which matches the adapter's rows because both
                // use the same list.
                AllStoreListBean.DetailEntity.DataListEntity dataListEntity = data.get(position);
                // The activity's own launch intent is reused as the result, so any extras it
                // already carried go back to the caller as well.
                Intent intent = getActivity().getIntent();
                intent.putExtra("operatorCorpId", dataListEntity.operatorCorpId);
                intent.putExtra("storeId", dataListEntity.storeId);
                intent.putExtra("storeName", dataListEntity.storeName);
                // The caller has to check for result code 1000 to read the chosen store.
                getActivity().setResult(1000, intent);
                getActivity().finish();
            }
        });
        // The request is made after the adapter is set, so the response always has an adapter to
        // notify.
        getStorelist();
    }

    public void getStorelist() {
        String params = PackagePostData.getAllStoreList("");
        netPost(NetNameID.getAllStoreList, params, AllStoreListBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if (NetNameID.getAllStoreList.equals(msg.threadName)) {
            AllStoreListBean bean = (AllStoreListBean) msg.responsebean;
            if (bean != null && bean.detail != null) {
                // Cleared first, so a repeated request replaces the rows instead of appending
                // duplicates.
                data.clear();
                // The response carries operatorCorpId once, at the detail level. It is copied onto
                // every entry so a row click can return it: two stores under one detail both get
                // that detail's id.
                String operatorCorpId = bean.detail.operatorCorpId;
                List<AllStoreListBean.DetailEntity.DataListEntity> dataListEntities = bean.detail.dataList;
                for (AllStoreListBean.DetailEntity.DataListEntity entity : dataListEntities) {
                    entity.operatorCorpId = operatorCorpId;
                    data.add(entity);
                }
                // Called after all rows are added, so the list redraws once with the full result.
                mAdapter.notifyDataSetChanged();
            }
        }

    }

}

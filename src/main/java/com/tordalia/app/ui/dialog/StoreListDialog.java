package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.AllStoreListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.network.NetWorkHelp;
import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

import java.util.ArrayList;
import java.util.List;

/** The stores whose names hold the keyword ("" for all); a tap picks one and closes the dialog. */
public class StoreListDialog extends Dialog implements NetWorkHelpInterf {
    public interface onItemOnclickListener {
        void onItemClick(StoreListInfo storeItem);
    }

    public static class StoreListInfo {
        public String storeId, storeName;
    }

    private final List<StoreListInfo> stores = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private onItemOnclickListener listener;

    public StoreListDialog(Context context, String keyword) {
        super(context);
        setContentView(R.layout.dialog_list);
        setTitle(R.string.change_4sshop);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = (ListView) findViewById(R.id.listview);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(stores.get(position));
                }
            }
        });
        new NetWorkHelp(context, this).netPost("getAllStoreList", MyApplication.APP_URL, PackagePostData.getAllStoreList(keyword), AllStoreListBean.class, null);
    }

    public void setItemClickListener(onItemOnclickListener listener) {
        this.listener = listener;
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        AllStoreListBean bean = (AllStoreListBean) msg.responsebean;
        for (AllStoreListBean.DetailEntity.DataListEntity s : bean.detail.dataList) {
            StoreListInfo info = new StoreListInfo();
            info.storeId = s.storeId;
            info.storeName = s.storeName;
            stores.add(info);
            adapter.add(s.storeName);
        }
    }

    @Override
    public void uiError(OFNetMessage msg) {
    }

    @Override
    public void uiFailure(OFNetMessage msg) {
    }

    @Override
    public void uiFinish(OFNetMessage msg) {
    }

    @Override
    public void InterruptNet(String threadName) {
    }
}

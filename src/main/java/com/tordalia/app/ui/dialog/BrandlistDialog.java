package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.BrandBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.network.NetWorkHelp;
import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

import java.util.ArrayList;
import java.util.List;

/** The car brands from the server; a tap picks one and closes the dialog. */
public class BrandlistDialog extends Dialog implements NetWorkHelpInterf {
    public interface onItemOnclickListener {
        void onItemClick(BrandBean.BrandInfo info);
    }

    private final List<BrandBean.BrandInfo> brands = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private onItemOnclickListener listener;

    public BrandlistDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_list);
        setTitle(R.string.change_brandsnews);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = (ListView) findViewById(R.id.listview);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(brands.get(position));
                }
            }
        });
        new NetWorkHelp(context, this).netPost("getBrandInfoV3", MyApplication.APP_URL, PackagePostData.getBrandInfoV3("", ""), BrandBean.class, null);
    }

    public void setItemClickListener(onItemOnclickListener listener) {
        this.listener = listener;
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        BrandBean bean = (BrandBean) msg.responsebean;
        for (BrandBean.BrandInfo b : bean.detail.dataList) {
            brands.add(b);
            adapter.add(b.name);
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

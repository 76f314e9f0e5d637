/*
 * Shares one picker flow among subclasses. The constructor fixes the title, request name and
 * result keys, and onCreate lays out the list and posts the subclass's params(). uiSuccess fills
 * the list, and a tap returns the picked row. rows and the adapter are filled in the same order,
 * so one list position indexes both.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tordalia.app.bean.VehicleBrandInfoBean;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker of the add-car screen: lists what its request answers; a tap answers RESULT_OK with
 * the picked row's id and name under the subclass's keys.
 */
abstract class CarPickActivity extends BaseActivtiy {
    /**
     * Runs parallel to the adapter's strings: position n here is the row shown at position n.
     */
    private final List<VehicleBrandInfoBean.BrandInfo> rows = new ArrayList<VehicleBrandInfoBean.BrandInfo>();
    private final String title, threadName, idKey, nameKey;
    private ArrayAdapter<String> adapter;

    CarPickActivity(String title, String threadName, String idKey, String nameKey) {
        this.title = title;
        this.threadName = threadName;
        this.idKey = idKey;
        this.nameKey = nameKey;
    }

    /** The request's parameters. */
    abstract String params();

    /** The row's text. */
    String label(String name) {
        return name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_brand);
        setTitles(title);
        ListView listview = (ListView) findViewById(R.id.listview);
        adapter = new ArrayAdapter<String>(this, R.layout.item_for_car_my_adapter, R.id.item_name);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The starting intent is reused as the result, so its extras go back to the caller
                // together with the two picked values.
                Intent intent = getIntent();
                intent.putExtra(idKey, rows.get(position).id);
                intent.putExtra(nameKey, rows.get(position).name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        showProgressHUD(threadName);
        // params() runs here, after the activity has its intent, because subclasses read their
        // input from intent extras.
        netPost(threadName, params(), VehicleBrandInfoBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        VehicleBrandInfoBean bean = (VehicleBrandInfoBean) msg.responsebean;
        // A reply with another thread name, or without detail or dataList, leaves the list
        // unchanged.
        if (threadName.equals(msg.threadName) && bean.detail != null && bean.detail.dataList != null) {
            for (VehicleBrandInfoBean.BrandInfo row : bean.detail.dataList) {
                rows.add(row);
                // label lets a subclass reshape the shown text, while rows keeps the raw name that
                // is returned.
                adapter.add(label(row.name));
            }
        }
    }
}

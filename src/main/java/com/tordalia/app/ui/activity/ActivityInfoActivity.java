/*
 * Lists one dealer's events as plain text rows. A caller's getMarketingActivity posts the request
 * with the subclass's menu group id. uiSuccess then replaces the list with title, date and content
 * lines, and shows the empty notice when nothing came back.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.net.PackagePostData;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

import java.util.ArrayList;
import java.util.List;

/** A dealer's news or marketing events (menu group of the subclass), under a search bar. */
public class ActivityInfoActivity extends MenuPathActivity {
    /** getMarketingActivity: the events of one dealer. */
    public static class MarketingBean extends OFBaseBean {
        public Detail detail;

        public static class Detail {
            public List<Info> dataList;
        }

        public static class Info {
            public String id, title, date, content;
        }
    }

    private ArrayAdapter<String> adapter;
    private TextView vEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        initArcMenu();
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
        vEmpty = (TextView) findViewById(R.id.txt_error);
    }

    public void getMarketingActivity(String deptId, String brandId) {
        showProgressHUD("getMarketingActivity");
        // The thread name serves both as the progress tag and as the key that uiSuccess matches
        // the reply by.
        netPost("getMarketingActivity", PackagePostData.getMarketingActivity(deptId, brandId, getMenuGroupId()), MarketingBean.class);
    }

    public void clear() {
        adapter.clear();
    }

    /** "1" brand news, "2" marketing events. */
    public String getMenuGroupId() {
        // Subclasses override this; the base class returns an empty group id.
        return "";
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if ("getMarketingActivity".equals(msg.threadName)) {
            // Clearing first makes each reply replace the list rather than add to it.
            adapter.clear();
            for (MarketingBean.Info info : ((MarketingBean) msg.responsebean).detail.dataList) {
                // Each event becomes one three-line row, with its parts joined by newlines.
                adapter.add(info.title + "\n" + info.date + "\n" + info.content);
            }
            // The error text shows only when the reply held no events.
            vEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}

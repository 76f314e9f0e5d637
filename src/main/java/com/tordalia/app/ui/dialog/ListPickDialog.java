/*
 * Generic dialog that lists one request's results. Subclasses post in their constructor and call
 * add for each result. The list keeps each item and its label at the same position, so a tap's
 * position finds the right item for onPick. Errors, failures and interruptions are ignored, so a
 * failed load leaves an empty list.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tordalia.app.MyApplication;
import com.tordalia.network.NetWorkHelp;
import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

import java.util.ArrayList;
import java.util.List;

/** A dialog listing what one request answers; a tap closes it and hands the picked item on. */
abstract class ListPickDialog<T> extends Dialog implements NetWorkHelpInterf {
    /**
     * Kept in step with the adapter's labels, so index n here is row n on screen.
     */
    private final List<T> items = new ArrayList<T>();
    private final ArrayAdapter<String> adapter;

    ListPickDialog(Context context, int titleRes) {
        super(context);
        setContentView(R.layout.dialog_list);
        setTitle(titleRes);
        // A growable ArrayList backs the adapter so that add can append rows later.
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = (ListView) findViewById(R.id.listview);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is already closed when the subclass's onPick runs.
                dismiss();
                onPick(items.get(position));
            }
        });
    }

    void post(String threadName, String params, Class<? extends OFBaseBean> beanClass) {
        // Each post makes its own NetWorkHelp with this dialog as the callback, so the reply
        // reaches the subclass's uiSuccess.
        new NetWorkHelp(getContext(), this).netPost(threadName, MyApplication.APP_URL, params, beanClass, null);
    }

    void add(T item, String label) {
        // Item and label are always added together, which keeps the positions aligned.
        items.add(item);
        adapter.add(label);
    }

    abstract void onPick(T item);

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

/*
 * Shows store names in a list, using the city search row layout and its name view for each store.
 * The list is kept as passed in, so it must not be null. Later changes to it appear once the view
 * is redrawn.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.app.bean.AllStoreListBean;
import com.tordalia.zhihuichelian.R;

import java.util.List;

/** The store names of the list it is given. */
public class FourShopListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<AllStoreListBean.DetailEntity.DataListEntity> data;

    public FourShopListAdapter(Context context, List<AllStoreListBean.DetailEntity.DataListEntity> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is written over rather than inflated again.
        View v = convertView != null ? convertView : inflater.inflate(R.layout.item_search_all_city, parent, false);
        ((TextView) v.findViewById(R.id.tv_city_name)).setText(data.get(position).storeName);
        return v;
    }
}

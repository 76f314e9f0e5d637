/*
 * Feeds a sticky-header list of stores: each row shows a store name, and the header view shows the
 * city of the row at that position. Callers fill the list through getData. getHeaderId gives rows
 * of one cityId the same id, and nothing here sorts, so grouping follows the list's order.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.app.info.StoreInfo;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersListView;
import com.tordalia.zhihuichelian.R;

import java.util.ArrayList;
import java.util.List;

/** Stores under the header of their city, in the order the rows were added. */
public class StoreListAdapter extends BaseAdapter implements StickyListHeadersListView.StickyListHeadersAdapter {
    private final LayoutInflater inflater;
    private final List<StoreInfo> data = new ArrayList<>();

    public StoreListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live list, not a copy; what is added through it is what getView and getHeaderId
     * read.
     */
    public List<StoreInfo> getData() {
        return data;
    }

    public int getCount() {
        return data.size();
    }

    public StoreInfo getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Uses the city search row layout, whose tv_city_name view holds the store name here.
        View v = convertView != null ? convertView : inflater.inflate(R.layout.item_search_all_city, parent, false);
        ((TextView) v.findViewById(R.id.tv_city_name)).setText(getItem(position).storeName);
        return v;
    }

    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : inflater.inflate(R.layout.item_store_header, parent, false);
        ((TextView) v.findViewById(R.id.tv_city_name)).setText(getItem(position).cityName);
        return v;
    }

    public long getHeaderId(int position) {
        String city = getItem(position).cityId;
        // The hash of the cityId stands for the city, and rows without a cityId all share id 0.
        return city == null ? 0 : city.hashCode();
    }
}

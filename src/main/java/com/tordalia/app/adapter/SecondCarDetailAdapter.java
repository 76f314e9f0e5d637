/*
 * Backs a list of title and value rows grouped under headings. Callers fill the list returned by
 * getData; SecondInfo is an inner, non-static class, so each entry is created through an adapter
 * instance. Callers fill the right-hand values later with setItemRightText. getView decides for
 * each row whether its heading shows by comparing its headId with the row above.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.zhihuichelian.R;

import java.util.ArrayList;
import java.util.List;

/** A two-column table (title, value); a row whose headId differs from the row above starts with its group title. */
public class SecondCarDetailAdapter extends BaseAdapter {
    public class SecondInfo {
        public int headId;
        public String titles;
        public String lefts;
        String rights;
    }

    private final LayoutInflater inflater;
    private final List<SecondInfo> data = new ArrayList<>();

    public SecondCarDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public List<SecondInfo> getData() {
        return data;
    }

    public void setItemRightText(int index, String text) {
        // An index at or past the end is ignored. A negative index reaches List.get and throws.
        if (index < data.size()) {
            data.get(index).rights = text;
        }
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
        View v = convertView != null ? convertView : inflater.inflate(R.layout.item_second_car_detail, parent, false);
        SecondInfo info = data.get(position);
        TextView head = (TextView) v.findViewById(R.id.tv_head);
        head.setText(info.titles);
        // Visibility is set both ways because rows are recycled. For example, headIds 1, 1, 2 show
        // the heading on rows 0 and 2 only.
        head.setVisibility(position == 0 || data.get(position - 1).headId != info.headId ? View.VISIBLE : View.GONE);
        ((TextView) v.findViewById(R.id.tv_left)).setText(info.lefts);
        ((TextView) v.findViewById(R.id.tv_right)).setText(info.rights == null ? "" : info.rights);
        return v;
    }
}

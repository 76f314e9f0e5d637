/*
 * Fills the rows of a timeline list of trouble codes. The base class inflates fault_his_item and,
 * through the ItemInflater built here, finds each row's code and description views once. It then
 * writes one Fault into them whenever the row is shown.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tordalia.app.bean.FaultListBean;
import com.tordalia.zhihuichelian.R;

/** Trouble code history as a timeline: date on the left, code and description on the right. */
public class FaultHisListAdapter extends OnlineAbstractPathLikeListAdapter<FaultListBean.Fault> {

    public FaultHisListAdapter(Context context, int markAreaWidth) {
        super(context, markAreaWidth, R.layout.fault_his_item);
    }

    @Override
    ItemInflater initItemInflater(Context context) {
        return new ItemInflater() {
            @Override
            ListItem initViewHolder(View convertView) {
                Item item = new Item();
                item.code = findChildView(convertView, R.id.trouble_code);
                item.desc = findChildView(convertView, R.id.trouble_desc);
                return item;
            }

            @Override
            void fillData(int position, Object data, ListItem holder) {
                FaultListBean.Fault fault = (FaultListBean.Fault) data;
                Item item = (Item) holder;
                // Spaces become line breaks, so a date and time separated by a space stack in the
                // mark column. A null time leaves the column blank.
                item.markView.setText(fault.happenTime == null ? "" : fault.happenTime.replace(' ', '\n'));
                item.iconView.setImageResource(DISTANCE_ICON_RESID);
                // A null code or description shows as empty text, since TextView.setText treats
                // null that way.
                item.code.setText(fault.troubleCode);
                item.desc.setText(fault.troubleDesc);
            }
        };
    }

    static class Item extends ListItem {
        TextView code, desc;
    }
}

/*
 * Fills the rows of a timeline list of service records. The base class inflates business_his_item
 * and hands each row to the ItemInflater built here. initViewHolder finds the row's own text views
 * once per inflated view, and fillData writes one Business into them each time the row is shown.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.tordalia.app.bean.BusinessHisListBean;
import com.tordalia.zhihuichelian.R;

/** Operation (service) history as a timeline: date on the left; service, place, mileage, cost, remark. */
public class BusinessHisListAdapter extends OnlineAbstractPathLikeListAdapter<BusinessHisListBean.Business> {

    public BusinessHisListAdapter(Context context, int markAreaWidth) {
        super(context, markAreaWidth, R.layout.business_his_item);
    }

    @Override
    ItemInflater initItemInflater(final Context context) {
        // The resources are fetched once and captured, because the anonymous inflater formats
        // every row with them.
        final Resources res = context.getResources();
        return new ItemInflater() {
            @Override
            ListItem initViewHolder(View convertView) {
                Item item = new Item();
                item.caption = findChildView(convertView, R.id.caption);
                item.cost = findChildView(convertView, R.id.cost);
                item.remark = findChildView(convertView, R.id.remark);
                return item;
            }

            @Override
            void fillData(int position, Object data, ListItem holder) {
                BusinessHisListBean.Business b = (BusinessHisListBean.Business) data;
                Item item = (Item) holder;
                // Every space becomes a line break, so a date and time separated by a space stack
                // in the narrow mark column. A null time leaves the column empty.
                item.markView.setText(b.businessTime == null ? "" : b.businessTime.replace(' ', '\n'));
                item.iconView.setImageResource(DISTANCE_ICON_RESID);
                item.caption.setText(res.getString(R.string.business_his_caption_pattern, b.businessName, b.deptName));
                item.cost.setText(res.getString(R.string.business_his_cost_pattern, b.mileage, b.cost));
                item.remark.setText(res.getString(R.string.business_his_remark_pattern, b.remark));
            }
        };
    }

    static class Item extends ListItem {
        TextView caption, cost, remark;
    }
}

/*
 * Binds a page of service bookings into a RecyclerView of rows to rate. setDatas and
 * setOnItemClickListener may be called in any order, and neither one redraws the list. The list
 * may stay null, which shows no rows. Each bind writes the dealer name, the formatted service time
 * and the status label, and wires the row's tap to the listener.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordalia.app.bean.OnlineBookingHisBean;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.zhihuichelian.R;

import java.util.List;

/** Bookings to rate: dealer, service time and state; a tap hands the booking on. */
public class ScoreListAdapter extends RecyclerView.Adapter<ScoreListAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(OnlineBookingHisBean.Item item);
    }

    private final Context context;
    private List<OnlineBookingHisBean.Item> datas;
    private OnItemClickListener listener;

    public ScoreListAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<OnlineBookingHisBean.Item> datas) {
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_score_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Each bind makes a new click handler around this position's booking, so a recycled row
        // never reports the booking it showed before.
        final OnlineBookingHisBean.Item item = datas.get(position);
        holder.name.setText(item.authName);
        holder.time.setText(item.serviceTime == null ? "" : TimeUtil.formatTime(item.serviceTime, "yyyy-MM-dd HH:mm"));
        holder.status.setText(item.getStatus());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the row is tapped, not when it is bound, so a listener
                // set after binding still receives taps. Without one, taps do nothing.
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Looks up the three text views once per inflated row, so binding only has to set text.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, time, status;

        Holder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.tv_authname);
            time = (TextView) v.findViewById(R.id.tv_servicetime);
            status = (TextView) v.findViewById(R.id.orderText);
        }
    }
}

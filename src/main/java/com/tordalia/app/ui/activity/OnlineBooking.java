/*
 * Shows two tappable dealer phone numbers from the extras and, below them, the default car's
 * booking history, fetched once with onlineBookingHis. Tapping a number dials it through
 * AndroidUtils. uiSuccess appends the returned list to the adapter's data and refreshes the
 * ListView.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.OnlineBookingHisListAdapter;
import com.tordalia.app.bean.OnlineBookingHisBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFNetMessage;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/** Booking a service: the dealer's numbers (extras fixphone, contactPhone) to call, above the car's past bookings. */
public class OnlineBooking extends BaseActivtiy {
    private OnlineBookingHisListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_booking);
        setTitles(R.string.reservation);
        dial(R.id.tv_fixphone, getIntent().getStringExtra("fixphone"));
        dial(R.id.tv_contact_phone, getIntent().getStringExtra("contactPhone"));
        adapter = new OnlineBookingHisListAdapter(this, getResources().getDimensionPixelSize(R.dimen.actionbar_leftbtn_width_onlinebookinglist));
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
        // Only one request is made, with fixed arguments 0 and 10, and no later call asks for more
        // rows. The default car must be non-null here, or reading objId throws.
        netPost("onlineBookingHis", PackagePostData.onlineBookingHis(MyApplication.getDefaultCar().objId, MyApplication.getPref().userId, 0, 10), OnlineBookingHisBean.class);
    }

    /**
     * Shows the number and makes the same view dial it on tap. A missing extra leaves the text
     * empty and passes null to startDial.
     */
    private void dial(int id, final String phone) {
        TextView v = (TextView) findViewById(id);
        v.setText(phone);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtils.startDial(OnlineBooking.this, phone);
            }
        });
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        // Rows are appended rather than replaced, so each success adds its rows after the existing
        // ones; notifyDataSetChanged makes the ListView redraw.
        adapter.getData().addAll(((OnlineBookingHisBean) msg.responsebean).detail.list);
        adapter.notifyDataSetChanged();
    }
}

/*
 * Backs a list view of the user's cars. setDataSource swaps in the list; it does not redraw, so
 * the view shows the new list once notifyDataSetChanged is called. getView reuses a recycled row
 * when one is given and writes in the name, plate and bind state of the car at that position.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.app.bean.VehicleBean;
import com.tordalia.zhihuichelian.R;

import java.util.ArrayList;
import java.util.List;

/** The cars the user may manage: name, plate and whether a device is bound. */
public class CarListAdapter extends BaseAdapter {
    /** The transfer key the car screens read this adapter under. */
    public static String CAR_ADAPTER = "carAdapter";
    private final LayoutInflater inflater;
    private List<VehicleBean.Vehicle> data = new ArrayList<VehicleBean.Vehicle>();

    public CarListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setDataSource(List<VehicleBean.Vehicle> list) {
        // A null list becomes an empty one, so getCount never fails. Any other list is kept as is
        // rather than copied, so later changes to it show on the next redraw.
        data = list == null ? new ArrayList<VehicleBean.Vehicle>() : list;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public VehicleBean.Vehicle getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_car_list, parent, false);
        }
        // The name line joins idName and lpno with two spaces, and a null part shows as "null".
        // Only isbind "0" shows as unbound; any other value, null included, shows as bound.
        VehicleBean.Vehicle car = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_name)).setText(car.idName + "  " + car.lpno);
        ((TextView) convertView.findViewById(R.id.item_bind)).setText("0".equals(car.isbind) ? R.string.car_unbound : R.string.car_bound);
        return convertView;
    }
}

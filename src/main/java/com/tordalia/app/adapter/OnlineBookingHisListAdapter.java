/*
 * Lists booking history entries on the timeline layout of its base adapter. For each row,
 * OnlineBookingItemInflater shows the default car's plate, the booking's name, service time and
 * status. It builds the mark text from the booking date plus a weekday name, with an icon picked
 * from the booking type. fillThreeTime has to run before filldateLine, because it sets the week
 * field that filldateLine appends. The inflater's single Calendar and week field are shared by all
 * rows, so each row is filled completely before the next.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.OnlineBookingHisBean;
import com.tordalia.zhihuichelian.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OnlineBookingHisListAdapter extends OnlineAbstractPathLikeListAdapter<OnlineBookingHisBean.Item> {

    /**
     * iconLeftWidth becomes the base adapter's mark-area width.
     */
    public OnlineBookingHisListAdapter(Context context, int iconLeftWidth) {
        super(context, iconLeftWidth, R.layout.outlinebooking_list_item);
    }

    @Override
    OnlineBookingItemInflater initItemInflater(Context context) {
        return new OnlineBookingItemInflater(context, this);
    }


    /**
     * Type codes "1", "2" and "3" each get their own drawable. Any other value, including null,
     * gets reservation.
     */
    public static int getBookImage(String type) {
        return "1".equals(type) ? R.drawable.online_booking_history_weixiu : "2".equals(type) ? R.drawable.online_booking_history_baoyang : "3".equals(type) ? R.drawable.online_booking_history_baoxian : R.drawable.reservation;
    }


    public static class OnlineBookingItemInflater extends ItemInflater {
        /**
         * Date pattern from resources, used only for the mark text. The service time uses a fixed
         * local pattern instead.
         */
        private SimpleDateFormat formater;
        private Resources res;
        private String yearPattern;
        private String captionPattern;
        private String remarkPattern;
        private String costPattern;
        /**
         * Used by fillThreeTime to look up items by position, and cast there to
         * OnlineBookingHisListAdapter.
         */
        protected OnlineAbstractPathLikeListAdapter mAdapter;

        public OnlineBookingItemInflater(Context context, OnlineAbstractPathLikeListAdapter adapter) {
            res = context.getResources();
            formater = new SimpleDateFormat(res.getText(R.string.path_like_date_format).toString());

            yearPattern = res.getText(R.string.path_like_date_year_pattern).toString();
            captionPattern = res.getText(R.string.business_his_caption_pattern).toString();
            remarkPattern = res.getText(R.string.business_his_remark_pattern).toString();
            costPattern = res.getText(R.string.business_his_cost_pattern).toString();
            mAdapter = adapter;
        }

        @Override
        ListItem initViewHolder(View convertView) {
            // Returns the subclass holder. getView then fills its three shared fields before
            // storing it as the row tag. The year view's id comes from the com.tordalia.network R
            // class.
            CarListItem item = new CarListItem();
            item.booktype = findChildView(convertView, R.id.booktype);
            item.tv_authname = findChildView(convertView, R.id.tv_authname);
            item.serviceTime = findChildView(convertView, R.id.tv_servicetime);
            item.dateLine = findChildView(convertView, R.id.date_line);
            item.yearLine = findChildView(convertView, R.id.year_line);
            item.yearIcon = findChildView(convertView, R.id.year_icon);
            item.yearView = findChildView(convertView, com.tordalia.network.R.id.year);
            item.orderType = findChildView(convertView, R.id.orderText);

            return item;
        }

        @Override
        void fillData(int position, Object data, ListItem item) {
            CarListItem bHisItem = (CarListItem) item;
            fillTimeLineData(position, data, bHisItem);
        }

        protected void fillTimeLineData(int position, Object data, CarListItem item) {
            OnlineBookingHisBean.Item booking = (OnlineBookingHisBean.Item) data;

            CarListItem carListItem = item;

            // Shows the current default car's plate, which is the same on every row whatever the
            // booking.
            carListItem.booktype.setText(MyApplication.getDefaultCar().lpno);

            carListItem.tv_authname.setText(booking.authName);
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // A booking without a service time shows "- -", so a recycled row does not keep the
            // previous row's time.
            if(booking.getServiceTime()!=null){
                carListItem.serviceTime.setText(formater.format(booking.getServiceTime()));
            }else {
                carListItem.serviceTime.setText("- -");
            }
            carListItem.orderType.setText(booking.getStatus());

            // Must come before filldateLine, which appends the week value set here.
            fillThreeTime(position);
            filldateLine(item, booking.getDate(), getBookImage(booking.bookType));
        }

        protected void fillThreeTime(int position) {

            OnlineBookingHisListAdapter curAdapter = (OnlineBookingHisListAdapter) mAdapter;
            // Reads the entry again from the adapter by position; it is the same object getView
            // passed in as data.
            curTime.setTime(curAdapter.getItem(position).getDate());
            week = getWeek(curTime);
        }

        /**
         * A single Calendar is reused for every row, and each fillThreeTime overwrites it.
         */
        protected Calendar curTime = Calendar.getInstance();

        private String week;

        protected String getWeek(Calendar calendar) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weeks[0] must hold Sunday's
            // name and the array needs at least seven entries.
            String mWay = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
            String[] weeks = res.getStringArray(R.array.dayweek);
            return "1".equals(mWay) ? weeks[0] : "2".equals(mWay) ? weeks[1] :

                    "3".equals(mWay) ? weeks[2] : "4".equals(mWay) ? weeks[3] :

                            "5".equals(mWay) ? weeks[4] : "6".equals(mWay) ? weeks[5] :

                                    "7".equals(mWay) ? weeks[6] :

                                            "";
        }


        protected void filldateLine(CarListItem bHisItem, Date date, int resourcesId) {
            // The text up to the second line break is shown at 15dp and the rest at 10dp in gray.
            // If there are fewer than two breaks, time1 is the whole text and the small gray spans
            // cover nothing.
            String time = formater.format(date) + week;
            String time1 = getStr(time, 2);
            SpannableString smp = new SpannableString(time);

            smp.setSpan(new AbsoluteSizeSpan(15, true), 0, time1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            smp.setSpan(new AbsoluteSizeSpan(10, true), time1.length(), time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            smp.setSpan(new ForegroundColorSpan(Color.GRAY), time1.length(), time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bHisItem.markView.setText(smp);
            bHisItem.iconView.setVisibility(View.VISIBLE);
            bHisItem.iconView.setImageResource(resourcesId);

        }


        // Cuts the text before its n-th line break; returns it whole if it has fewer.
        private static String getStr(String str, int n) {
            // The search starts at index 1, so a break at index 0 is never counted. For example,
            // "A\nB\nC" with n = 2 finds breaks at 1 and 3 and returns "A\nB".
            int i, x;
            for (i = x = 0; i++ < n && (x = str.indexOf("\n", x + 1)) != -1; )
                ;
            if (x >= 0) {
                str = str.substring(0, x);
            }
            return str;
        }


    }

    /**
     * Booking row holder that adds the booking-specific views to the shared mark, icon and detail
     * views.
     */
    public static class CarListItem extends ListItem {


        public TextView tv_authname;

        public TextView serviceTime;
        public TextView booktype;
        public ImageView dateLine;
        public ImageView yearLine;
        public ImageView yearIcon;
        public TextView yearView;
        public TextView orderType;
    }
}

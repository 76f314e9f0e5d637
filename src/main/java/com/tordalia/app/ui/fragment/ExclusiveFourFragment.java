/*
 * Shows a list of stores fetched by location and keeps it refreshed when the default car changes.
 * onCreate adds a LocManager listener and an EventBus subscription. The first location fix, or the
 * stored coordinates after a failure, drives getExclusiveStoreList, which posts the request.
 * uiSuccess then rebuilds mStoreList, the one list MyAdapter reads, with any exclusive store as a
 * header row at position 0. After any reply to that request the listener is removed, so later
 * reloads come from car-change events. The two holder types launch map, navigation, dialing,
 * booking and score screens from their bound item, and the dial dialog reads phone numbers that
 * the holders leave in fragment fields.
 */
package com.tordalia.app.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.StoreListBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.NetNameID;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.FourSActivity;
import com.tordalia.app.ui.activity.OnlineBooking;
import com.tordalia.app.ui.activity.ScoreListActivity;
import com.tordalia.app.ui.activity.navigation.NavigatioActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.util.LocationConvert;
import com.tordalia.zhihuichelian.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sherlockshi.widget.AspectRatioImageView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Its fields are bound in onCreateView, and the list and adapter are built in onActivityCreated.
 * Network replies arrive through the BaseFragment callbacks uiSuccess and uiError.
 */
public class ExclusiveFourFragment extends BaseFragment {
    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * Comes from binding the fragment's own view in onCreateView and is released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Every MyHolder constructor overwrites this, so onDestroyView unbinds only the row holder
     * created most recently.
     */
    private Unbinder unHolderBinder;
    @BindView(R.id.tv_error)
    TextView mTvError;
    /**
     * Created once in onActivityCreated, and the same instance is given to MyAdapter. Refreshing
     * therefore means clearing and refilling it in place and then calling notifyDataSetChanged;
     * assigning a new list here would leave the adapter reading the old one.
     */
    private List<StoreListBean.DetailEntity.OtherStoresEntity> mStoreList;
    private MyAdapter mMyAdapter;
    /**
     * Set by a holder just before it opens the dial dialog, and read again by that dialog's click
     * handler, so both fields hold the numbers of the row whose phone button was tapped last.
     */
    private String mFixPhone;
    private String mContactPhone;
    /**
     * Only the first successful fix sends a request; fixes that arrive before the listener is
     * removed are ignored.
     */
    private boolean isFirst = true;

    /**
     * Registered in onCreate and removed after the first reply to the store-list request, or in
     * onDestroyView, whichever comes first.
     */
    LocManager.LocationListener mLocationListener = new LocManager.LocationListener() {
        @Override
        public void onLocation(AMapLocation location) {
            if (isFirst) {
                getExclusiveStoreList(0, location.getLongitude(), location.getLatitude());
                isFirst = false;
            }
        }

        @Override
        public void onFail() {
            getExclusiveStoreList(0, LocManager.getInstance().getMyLongitude(), LocManager.getInstance().getMyLatitude());
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exclusive_four, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActionBar.getLeftBtn().setVisibility(View.GONE);
        // Hands the whole current list to FourSActivity under "list". The cast works because
        // mStoreList is an ArrayList. Before the first response arrives, the list is empty.
        setRightImageBtn(R.drawable.icon_map, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FourSActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", (Serializable) mStoreList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime and unregistered in onDestroy, not tied to
        // the view.
        EventBus.getDefault().register(this);
        // Sets the options before adding the listener, so the listener is attached to a client
        // that is already configured.
        LocManager.getInstance().intLocationOption();
        LocManager.getInstance().setLocationOption(LocManager.getInstance().getDefaultOption());
        LocManager.getInstance().addLocationListener(mLocationListener);
    }

    /**
     * Reloads the list when the default car changes, because the request carries that car's objId.
     * With stored coordinates it posts at once; otherwise it only asks LocManager to start
     * locating.
     */
    public void onEventMainThread(UpdateCarChangeEvent event) {
        if (event != null) {
            if (LocManager.getInstance().getMyLongitude() != 0 && LocManager.getInstance().getMyLongitude() != 0) {
                getExclusiveStoreList(0, LocManager.getInstance().getMyLongitude(), LocManager.getInstance().getMyLatitude());
            } else {
                LocManager.getInstance().startLocation();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitles(getString(R.string.four_s));
        // The map button and the adapter both use this instance, so it has to exist before any
        // reply is handled.
        mStoreList = new ArrayList<>();
        mMyAdapter = new MyAdapter(mStoreList);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds 40 pixels below every row; see MyLoadMoreSpaceItemDecoration.
        mRv.addItemDecoration(new MyLoadMoreSpaceItemDecoration());
        mRv.setAdapter(mMyAdapter);
    }

    /**
     * Callers pass the longitude first; la and lo go to PackagePostData. objId is sent empty when
     * there is no default car.
     */
    private void getExclusiveStoreList(int index, double lo, double la) {
        CarInfo car = MyApplication.getDefaultCar();
        String objId = "";
        if (car != null)
            objId = car.objId;
        // Coordinates are passed in la, lo order here, the reverse of this method's parameter
        // order.
        String postData = PackagePostData.getExclusiveStoreList(index, MyApplication.getPref().userId, objId, la, lo);
        netPost(NetNameID.getExclusiveStoreList, postData, StoreListBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage responseObject) {
        super.uiSuccess(responseObject);
        // Replies to every request arrive here, and threadName is what tells a store-list reply
        // apart from the others.
        if (NetNameID.getExclusiveStoreList.equals(responseObject.threadName)) {
            StoreListBean resultsBean = (StoreListBean) responseObject.responsebean;
            // The list is left unchanged when the body or its detail is missing, and also once the
            // view is gone, because ButterKnife's unbind nulls mTvError.
            boolean status = resultsBean != null && resultsBean.detail != null;
            if (status && mTvError != null) {
                // Each success rebuilds the list from scratch. The exclusive store, when the reply
                // has one, goes at position 0. It is copied into an OtherStoresEntity with
                // isExclusiveStore set to true, so one list type carries every row and the adapter
                // picks the header layout from that flag.
                mStoreList.clear();
                StoreListBean.DetailEntity.ExclusiveStoreEntity exclusiveStore = resultsBean.detail.exclusiveStore;
                if (exclusiveStore != null) {
                    StoreListBean.DetailEntity.OtherStoresEntity exclusiveRow = new StoreListBean.DetailEntity.OtherStoresEntity();
                    exclusiveRow.contactPerson = exclusiveStore.contactPerson;
                    exclusiveRow.contactPhone = exclusiveStore.contactPhone;
                    exclusiveRow.distance = exclusiveStore.distance;
                    exclusiveRow.fixphone = exclusiveStore.fixphone;
                    exclusiveRow.storeName = exclusiveStore.storeName;
                    exclusiveRow.logoUrl = exclusiveStore.logoUrl;
                    exclusiveRow.address = exclusiveStore.address;
                    exclusiveRow.lo = exclusiveStore.lo;
                    exclusiveRow.la = exclusiveStore.la;
                    exclusiveRow.isExclusiveStore = true;
                    mStoreList.add(exclusiveRow);
                }
                List<StoreListBean.DetailEntity.OtherStoresEntity> otherStores = resultsBean.detail.otherStores;
                // The error text depends only on otherStores. A reply with an exclusive store but
                // no other stores shows one header row together with the no-data text.
                if (otherStores != null && otherStores.size() > 0) {
                    mTvError.setVisibility(View.GONE);
                    for (StoreListBean.DetailEntity.OtherStoresEntity otherEntity : otherStores) {
                        // Set explicitly so that a parsed entity can never carry true into the
                        // list and be drawn with the header layout.
                        otherEntity.isExclusiveStore = false;
                        mStoreList.add(otherEntity);
                    }
                } else {
                    mTvError.setVisibility(View.VISIBLE);
                    mTvError.setText("没有数据");
                }
                mMyAdapter.notifyDataSetChanged();
            }
            // Runs after any store-list reply, even one with an empty body, so that no later
            // location fix sends the request again.
            if (mLocationListener != null) {
                LocManager.getInstance().removeLocationListener(mLocationListener);
            }
        }
    }

    @Override
    public void uiError(OFNetMessage responseObject) {
        super.uiError(responseObject);
        // Shows the server's resultNote as the error text; the list keeps whatever rows it already
        // had.
        if (responseObject.threadName.equals(NetNameID.getExclusiveStoreList) && mTvError != null) {
            mTvError.setVisibility(View.VISIBLE);
            mTvError.setText(responseObject.responsebean.resultNote);
            if (mLocationListener != null) {
                LocManager.getInstance().removeLocationListener(mLocationListener);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind clears the bound views, which is why uiSuccess and uiError check
        // mTvError for null.
        if (unbinder != null)
            unbinder.unbind();
        if (unHolderBinder != null)
            unHolderBinder.unbind();
        if (mLocationListener != null)
            LocManager.getInstance().removeLocationListener(mLocationListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the fragment's mStoreList by reference rather than a copy, so changes made in
     * uiSuccess appear after notifyDataSetChanged.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<StoreListBean.DetailEntity.OtherStoresEntity> datas;

        public MyAdapter(List<StoreListBean.DetailEntity.OtherStoresEntity> storeList) {
            this.datas = storeList;
        }

        /**
         * Type1 marks a regular store row (MyHolder, item_exclusive), and Type2 marks the
         * exclusive header (MyViewHolder2).
         */
        private final int Type1 = 1;
        private final int Type2 = 2;

        @Override
        public int getItemViewType(int position) {
            StoreListBean.DetailEntity.OtherStoresEntity item = datas.get(position);
            // The isExclusiveStore flag set in uiSuccess is the only thing that picks the layout.
            return item.isExclusiveStore ? Type2 : Type1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == Type1) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_exclusive, parent, false);
                viewHolder = new MyHolder(view);
            } else {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_exclusive_four_head, parent, false);
                viewHolder = new MyViewHolder2(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Chooses the branch by holder class, which matches the class that onCreateViewHolder
            // built for each view type.
            if (holder instanceof MyHolder) {
                MyHolder viewHolder = (MyHolder) holder;
                viewHolder.bindData(datas.get(position));
            } else {
                MyViewHolder2 viewHolder2 = (MyViewHolder2) holder;
                viewHolder2.bindData(datas.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    /**
     * Header row for the exclusive store. It shows only the logo and the name, and its buttons
     * lead to navigation, dialing, scores and booking.
     */
    public class MyViewHolder2 extends RecyclerView.ViewHolder {

        @BindView(R.id.img_zhuan_shu)
        AspectRatioImageView imgZhuanShu;
        @BindView(R.id.title)
        TextView Tvtitle;
        @BindView(R.id.man_yi_ping_fen)
        TextView manYiPingFen;
        @BindView(R.id.ying_ji_jiu_yuan)
        TextView yingJiJiuYuan;
        @BindView(R.id.yu_yue_bao_yang)
        TextView yuYueBaoYang;
        @BindView(R.id.zhuanshu_ll)
        LinearLayout zhuanshull;


        StoreListBean.DetailEntity.OtherStoresEntity item;
        protected ImageLoader imageLoader = ImageLoader.getInstance();
        /**
         * A corner radius of 0 gives the header logo square corners, while MyHolder uses 15.
         */
        protected DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.img_defult).showImageForEmptyUri(R.drawable.img_defult).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();

        public MyViewHolder2(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Every case works on item, the entry set by the latest bindData call.
         */
        @OnClick({R.id.ying_ji_jiu_yuan, R.id.man_yi_ping_fen, R.id.yu_yue_bao_yang, R.id.img_zhuan_shu, R.id.zhuanshu_ll})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                // The route starts at the default car when it has a nonzero latitude and
                // longitude, and otherwise at the device's stored position. Both starting points
                // go through wgs84ToGcj02.
                case R.id.zhuanshu_ll://导航
                    Intent daohang = new Intent(getActivity(), NavigatioActivity.class);
                    if (MyApplication.getDefaultCar() != null && MyApplication.getDefaultCar().latitude != 0 && MyApplication.getDefaultCar().longitude != 0) {
                        LocationConvert.GeoPoint geoPoint = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(MyApplication.getDefaultCar().latitude, MyApplication.getDefaultCar().longitude));
                        daohang.putExtra("mLat", geoPoint.lat);
                        daohang.putExtra("mLongitude", geoPoint.lng);
                    } else {
                        LocationConvert.GeoPoint geoPoint = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(LocManager.getInstance().getMyLatitude(), LocManager.getInstance().getMyLongitude()));
                        daohang.putExtra("mLat", geoPoint.lat);
                        daohang.putExtra("mLongitude", geoPoint.lng);
                    }
                    // The store's la and lo are strings. Double.valueOf throws
                    // NumberFormatException when one is not numeric and NullPointerException when
                    // one is null.
                    LocationConvert.GeoPoint geoPoint = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(Double.valueOf(item.la), Double.valueOf(item.lo)));
                    daohang.putExtra("latitude", geoPoint.lat);
                    daohang.putExtra("longitude", geoPoint.lng);
                    startActivity(daohang);

                    break;
                case R.id.img_zhuan_shu:
                    // Passes a one-element list holding only this store under the same "list" key
                    // the map button uses, so FourSActivity gets the same kind of extra either
                    // way.
                    Intent intent2 = new Intent(getActivity(), FourSActivity.class);
                    Bundle bundle = new Bundle();
                    List<StoreListBean.DetailEntity.OtherStoresEntity> list = new ArrayList<>();
                    list.add(item);
                    bundle.putSerializable("list", (Serializable) list);
                    intent2.putExtras(bundle);
                    startActivity(intent2);

                    break;
                case R.id.ying_ji_jiu_yuan:
                    mFixPhone = item.fixphone;
                    mContactPhone = item.contactPhone;
                    // Each entry carries a label prefix, and the click handler picks the number by
                    // that prefix, not by position. For example, with only a contact phone the
                    // dialog has a single item; tapping it gives which = 0, the fixed-store label
                    // is absent, and mContactPhone is dialed.
                    final List<String> phones = new ArrayList<>();
                    if (!TextUtils.isEmpty(mFixPhone)) {
                        phones.add("专属4S店 " + mFixPhone);
                    }
                    if (!TextUtils.isEmpty(mContactPhone)) {
                        phones.add("专属客户经理 " + mContactPhone);
                    }
                    // When neither number is set, a toast is shown and no dialog opens.
                    if (phones.size() == 0) {
                        Toast.makeText(getActivity(), "没有可拨打的电话", Toast.LENGTH_LONG).show();
                        return;
                    }
                    String[] items = phones.toArray(new String[phones.size()]);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (phones.get(which).contains("专属4S店")) {
                                AndroidUtils.startDial(getActivity(), mFixPhone);
                            } else {
                                AndroidUtils.startDial(getActivity(), mContactPhone);
                            }
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    break;
                case R.id.man_yi_ping_fen:
                    Intent intent = new Intent(getActivity(), ScoreListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.yu_yue_bao_yang:
                    // Booking requires a registered default car. The row's two phone numbers are
                    // passed to OnlineBooking as extras.
                    if (MyApplication.getDefaultCar() == null) {
                        Toast.makeText(getActivity(), "您还没有注册车辆，不能进行预约保养！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent1 = new Intent(getActivity(), OnlineBooking.class);
                    intent1.putExtra("contactPhone", item.contactPhone);
                    intent1.putExtra("fixphone", item.fixphone);
                    startActivity(intent1);
                    break;
            }
        }

        /**
         * item is stored even when it is null, and the click handlers read it. The text and image
         * views are updated only when it is non-null.
         */
        public void bindData(StoreListBean.DetailEntity.OtherStoresEntity o) {
            item = o;
            if (o != null) {
                imageLoader.displayImage(o.logoUrl, imgZhuanShu, options);
                Tvtitle.setText(o.storeName);
            }
        }
    }

    /**
     * Regular store row. It shows name, distance, contact, address and logo, and offers the map
     * and dial actions.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_exclusive_name)
        TextView mTvExclusiveName;
        @BindView(R.id.tv_exclusive_distance)
        TextView mTvExclusiveDistance;
        @BindView(R.id.img_exclusive_label)
        ImageView mImgExclusiveLabel;
        @BindView(R.id.tv_exclusive_person)
        TextView mTvExclusivePerson;
        @BindView(R.id.tv_exclusive_phone)
        TextView mTvExclusivePhone;
        @BindView(R.id.tv_exclusive_address)
        TextView mTvExclusiveAddress;
        @BindView(R.id.img_exclusive)
        ImageView mImgExclusive;
        @BindView(R.id.img_exclusive_phone)
        ImageView mImgExclusivePhone;
        private StoreListBean.DetailEntity.OtherStoresEntity item;
        protected ImageLoader imageLoader = ImageLoader.getInstance();
        protected DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.img_defult).showImageForEmptyUri(R.drawable.img_defult).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(15)).build();

        public MyHolder(View itemView) {
            super(itemView);
            // Replaces any binder stored by an earlier holder.
            unHolderBinder = ButterKnife.bind(this, itemView);
        }

        /**
         * R.id.cl opens FourSActivity with this store alone, and the phone icon runs the same
         * dial-dialog flow as the header holder.
         */
        @OnClick({2131691424, 2131691426, 2131691415})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.cl:
                    Intent intent = new Intent(getActivity(), FourSActivity.class);
                    Bundle bundle = new Bundle();
                    List<StoreListBean.DetailEntity.OtherStoresEntity> list = new ArrayList<>();
                    list.add(item);
                    bundle.putSerializable("list", (Serializable) list);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.img_exclusive_phone:
                    mFixPhone = item.fixphone;
                    mContactPhone = item.contactPhone;
                    final List<String> phones = new ArrayList<>();
                    if (!TextUtils.isEmpty(mFixPhone)) {
                        phones.add("专属4S店 " + mFixPhone);
                    }
                    if (!TextUtils.isEmpty(mContactPhone)) {
                        phones.add("专属客户经理 " + mContactPhone);
                    }
                    if (phones.size() == 0) {
                        Toast.makeText(getActivity(), "没有可拨打的电话", Toast.LENGTH_LONG).show();
                        return;
                    }
                    String[] items = phones.toArray(new String[phones.size()]);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (phones.get(which).contains("专属4S店")) {
                                AndroidUtils.startDial(getActivity(), mFixPhone);
                            } else {
                                AndroidUtils.startDial(getActivity(), mContactPhone);
                            }
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    break;
            }
        }

        public void bindData(StoreListBean.DetailEntity.OtherStoresEntity o) {
            item = o;
            if (o != null) {
                mTvExclusiveName.setText(o.storeName == null ? "" : o.storeName);
                String distance;
                // Shows "--" when the distance is empty, equals the unknown marker or "0.0", or
                // cannot be parsed. Any other value is treated as meters and shown in km with two
                // decimals: "2500" becomes 2500 / 1000 = 2.5, shown as "2.50KM". "0" is not caught
                // by the checks above, so it shows as "0.00KM".
                if (TextUtils.isEmpty(o.distance)) {
                    distance = "--";
                } else if (o.distance.equals("未知")) {
                    distance = "--";
                } else if (o.distance.equals("0.0")) {
                    distance = "--";
                } else {
                    try {
                        float v = Float.valueOf(o.distance);
                        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                        distance = df.format(v / 1000) + "KM";
                    } catch (Exception e) {
                        e.printStackTrace();
                        distance = "--";
                    }
                }
                mTvExclusiveDistance.setText(distance);
                // When the person or the phone is empty, only the label prefix is shown.
                mTvExclusivePerson.setText(TextUtils.isEmpty(o.contactPerson) ? "客户经理：" : "客户经理：" + o.contactPerson);
                mTvExclusivePhone.setText(TextUtils.isEmpty(o.contactPhone) ? "联系电话：" : "联系电话：" + o.contactPhone);
                mTvExclusiveAddress.setText(TextUtils.isEmpty(o.address) ? "" : o.address);
                imageLoader.displayImage(o.logoUrl, mImgExclusive, options);
                // The label image is hidden on every row this holder binds.
                mImgExclusiveLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets only the bottom offset, so the last row gets the 40-pixel gap as well.
     */
    public class MyLoadMoreSpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = 40;
        }
    }
}

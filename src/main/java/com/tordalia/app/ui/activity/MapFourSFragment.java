/*
 * Shows the stores passed in the hosting activity's intent as pin markers on an AMap map, and
 * builds a popup for a tapped marker with store details and a dial menu. onAttach reads the store
 * list. onActivityCreated registers the map listeners. onMapLoaded converts each store's
 * coordinates, adds a Mark carrying that store to markLayer and then moves the camera.
 * getInfoWindow later looks up the Mark behind a tapped marker and fills a fresh popup from its
 * store. markLayer is created in onCreateView and is read by both onMapLoaded and getInfoWindow.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.tordalia.app.bean.StoreListBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.map.amap.MarkLayer;
import com.tordalia.app.ui.base.BaseAMapFragment;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.oxygen.util.LocationConvert;
import com.tordalia.zhihuichelian.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MapFourSFragment extends BaseAMapFragment implements 
AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, View.OnClickListener{
	
	/**
	 * Holds the store Marks under string keys; a new, empty layer is made each time the view is
	 * created.
	 */
	protected MarkLayer markLayer;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The default image serves both while loading and when the logo URL is empty; images are
	 * cached in memory and on disc and drawn with corner radius 15.
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.img_defult).showImageForEmptyUri(R.drawable.img_defult)
	.cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(15)).build();
	private List<StoreListBean.DetailEntity.OtherStoresEntity> mOtherStoresEntity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Read in onAttach so the list is set before onMapLoaded walks it. Without the extra
		// "list" (or with an empty one) the map stays empty.
		mOtherStoresEntity = (List<StoreListBean.DetailEntity.OtherStoresEntity>) getActivity().getIntent().getSerializableExtra("list");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		markLayer = new MarkLayer();
		View view = inflater.inflate(R.layout.fragment_four_s, container, false);
		return view;
	}

	private View onPopupViewCreate() {
		View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popu_exclusive, null);
		return popupView;
	}
	
	Marker mCarMarker;
	/**
	 * Removes mCarMarker from the map only when it has been set; the field keeps its reference
	 * afterwards.
	 */
	public void clearMark() {
		if (mCarMarker != null) {
			mCarMarker.remove();
		}
	}

	CameraPosition lastCp;

	@Override
	public void onCameraChangeFinish(CameraPosition cp) {
		if (lastCp != null && lastCp != null && !(AMapUtils.calculateLineDistance(lastCp.target, cp.target) > 100) && Float.compare(lastCp.zoom, cp.zoom) > 0) {
		}
		// The lasting effect of this method is to remember cp, so the next call compares against
		// the latest finished position.
		lastCp = cp;

	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		setUpMap();
	}

	@Override
	public void onMapLoaded() {
		super.onMapLoaded();
		setAnimated(true);
		LocManager.getInstance();
		if (mOtherStoresEntity == null || mOtherStoresEntity.isEmpty()) {
			return;
		}
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		for (int i = 0; i < mOtherStoresEntity.size(); i++) {
			StoreListBean.DetailEntity.OtherStoresEntity entity = mOtherStoresEntity.get(i);
			
			// A store with an empty la or lo gets no marker and is left out of the bounds;
			// non-numeric text makes Double.valueOf throw, and nothing here catches it.
			if (!TextUtils.isEmpty(entity.la) && !TextUtils.isEmpty(entity.lo)) {
				double lat = Double.valueOf(entity.la);
				double lng = Double.valueOf(entity.lo);
				
				// AMap draws in GCJ-02, so the WGS-84 store coordinates are converted before they
				// feed both the bounds and the marker; unconverted points would sit offset from
				// the map.
				LocationConvert.GeoPoint geoPoint = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(lat, lng));
				lat = geoPoint.lat;
				lng = geoPoint.lng;
				bounds.include(new LatLng(lat, lng));
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sos_rescue_location_pin);
				// The store is attached as the Mark's data so onPrepareInfoWindow can recover it
				// when the marker is tapped.
				Mark shakeMark = Mark.create(bitmap, lat, lng);
				shakeMark.setData(entity);
				// A single store uses the key "shake", otherwise the list index is the key;
				// skipped stores leave gaps, e.g. only stores 0 and 2 having coordinates gives
				// keys "0" and "2".
				if (mOtherStoresEntity.size() == 1) {
					markLayer.addPoi("shake", shakeMark);
				} else {
					markLayer.addPoi("" + i, shakeMark);
				}
			}
			
		}
		printMarkLayer(markLayer);
		// One store: center on it at zoom 14, or on the user's own position if it has no
		// coordinates. Otherwise fit all markers with 100 px padding, or go to the user's own
		// position when no store has coordinates.
		if (mOtherStoresEntity.size() == 1) {
			if (!TextUtils.isEmpty(mOtherStoresEntity.get(0).la) && !TextUtils.isEmpty(mOtherStoresEntity.get(0).lo)) {
				LocationConvert.GeoPoint geoPoint = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(Double.valueOf(mOtherStoresEntity.get(0).la),Double.valueOf(mOtherStoresEntity.get(0).lo)));
				changeCamera(geoPoint.lat,geoPoint.lng, 14);
			} else {
				changeCameraToMyPosition();
			}
		} else if (markLayer.getMap().isEmpty()) {
			changeCameraToMyPosition();
		} else {
			getAMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(),100));
		}
	}
	
	private LatLng resPos ;
	@Override
	public void onMyFirstLocation(LatLng myPos) {
			// Keeps a copy of the first position fix for getLatitude and getLongitude.
			resPos = new LatLng(myPos.latitude, myPos.longitude);
	}

	private void initView() {
		
	}

	/**
	 * Hides the built-in my-location button and makes this fragment the camera, marker-click and
	 * map-click listener and the info-window adapter.
	 */
	private void setUpMap() {
		super.initMap();
		getAMap().getUiSettings().setMyLocationButtonEnabled(false);
		getAMap().setOnCameraChangeListener(this);
		getAMap().setOnMarkerClickListener(this);
		getAMap().setOnMapClickListener(this);
		getAMap().setInfoWindowAdapter(this);
	}

	public AMap getMapAMap() {
		return getAMap();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCameraChange(CameraPosition cp) {
		
	}

	public double getLongitude() {
		// Returns 0 for both coordinates until the first fix arrives, so (0, 0) means no position
		// yet.
		return resPos != null ? resPos.longitude : 0;
	}

	public double getLatitude() {
		return resPos != null ? resPos.latitude : 0;
	}


	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves AMap's default handling in place, which shows the marker's info
		// window through getInfoWindow.
		return false;
	}
	
	/**
	 * Last marker whose info window was built, so a tap on empty map can hide it.
	 */
	private Marker mMarker;

	@Override
	public void onMapClick(LatLng latLng) {
		if (mMarker != null && mMarker.isInfoWindowShown()) {
			mMarker.hideInfoWindow();
		}
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Because getInfoWindow returns a full view, this content-only hook is not needed and
		// returns null.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A new popup is inflated for every call and filled from the Mark that markLayer holds for
		// this marker.
		mMarker = marker;
		final View popup = onPopupViewCreate();
		onPrepareInfoWindow(getPOIFromLayer(markLayer, marker), popup);
		return popup;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}
	
	protected void onPrepareInfoWindow(Mark mark, View popup) {
		// The cast holds because onMapLoaded gives every Mark an OtherStoresEntity as its data.
		StoreListBean.DetailEntity.OtherStoresEntity store = (StoreListBean.DetailEntity.OtherStoresEntity) mark.getData();
		fillPopView(store, popup);
	}
	
	/**
	 * Set when the phone icon is tapped and read later by the dialog's item listener, which dials
	 * one of them.
	 */
	private String mFixPhone;
	private String mContactPhone;
	//填充气泡内容
	private void fillPopView(final StoreListBean.DetailEntity.OtherStoresEntity item, View popup) {
		ImageView mImgExclusive = (ImageView) popup.findViewById(R.id.img_exclusive);
		TextView mTvExclusiveName = (TextView) popup.findViewById(R.id.tv_exclusive_name);
		TextView mTvExclusiveDistance = (TextView) popup.findViewById(R.id.tv_exclusive_distance);
		TextView mTvExclusivePerson = (TextView) popup.findViewById(R.id.tv_exclusive_person);
		TextView mTvExclusivePhone = (TextView) popup.findViewById(R.id.tv_exclusive_phone);
		ImageView mImgExclusiveLabel = (ImageView) popup.findViewById(R.id.img_exclusive_label);
		TextView mTvExclusiveAddress = (TextView) popup.findViewById(R.id.tv_exclusive_address);
		ImageView mImgExclusivePhone = (ImageView) popup.findViewById(R.id.img_exclusive_phone);
		mTvExclusiveName.setText(item.storeName == null ? "" : item.storeName);
		// item.distance is taken as metres: "1234" gives "1.23KM"; empty text, the literal "未知" or
		// text Float cannot parse gives "--".
		String distance="";
		if (TextUtils.isEmpty(item.distance) ) {
			distance = "--";
		} else if (item.distance.equals("未知")) {
			distance = "--";
		} else {
			try {
				float floatDistance = Float.valueOf(item.distance);
				DecimalFormat df = new DecimalFormat("0.00");
				distance = df.format(floatDistance / 1000) + "KM";
			} catch (Exception e) {
				e.printStackTrace();
				distance = "--";
			}
		}
		mTvExclusiveDistance.setText(distance);
		// The label is always shown; the person or number is appended only when non-empty.
		mTvExclusivePerson.setText(TextUtils.isEmpty(item.contactPerson) ? "客户经理：" : "客户经理：" + item.contactPerson);
		mTvExclusivePhone.setText(TextUtils.isEmpty(item.contactPhone) ? "联系电话：" : "联系电话：" + item.contactPhone);
		mTvExclusiveAddress.setText(TextUtils.isEmpty(item.address) ? "" : item.address);
		imageLoader.displayImage(item.logoUrl, mImgExclusive, options);
		mImgExclusivePhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mFixPhone = item.fixphone;
				mContactPhone = item.contactPhone;
				// Only non-empty numbers become entries, so the list holds zero, one or two; with
				// none a toast is shown instead of a dialog.
				final List<String> phones = new ArrayList<String>();
				if (!TextUtils.isEmpty(mFixPhone)) {
					phones.add("专属4S店 " + mFixPhone);
				}
				if (!TextUtils.isEmpty(mContactPhone)) {
					phones.add("专属客户经理 " + mContactPhone);
				}
				if (phones.size() == 0) {
					Toast.makeText(getActivity(), "没有可拨打的电话", Toast.LENGTH_LONG).show();
				} else {
					String[] array = phones.toArray(new String[phones.size()]);
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setItems(array, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The row is matched by its text prefix rather than its index, because
							// when only the contact number exists it sits at index 0.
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
				}
							}
		});
		// The label is shown only for a store with isExclusiveStore set and hidden for all others.
		if (item.isExclusiveStore) {
			mImgExclusiveLabel.setVisibility(View.VISIBLE);
		} else {
			mImgExclusiveLabel.setVisibility(View.GONE);
		}
	}
}

/*
 * Map screen that plans a driving route from the device's location to the default car's stored
 * coordinates. onCreate sets up the map, its click listener and the route search. Each successful
 * location fix starts an asynchronous drive search. The callback clears the map and draws the
 * first path with a custom overlay: a car icon at the start, a pin at the end and a red line.
 * Other result codes become toasts. The info window is rebuilt from a popup layout on each
 * request, and a map click hides it.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.MarkObject;
import com.tordalia.app.overlay.DrivingRouteOverlay;
import com.tordalia.app.ui.base.BaseAMapActivity;
import com.tordalia.zhihuichelian.R;

public class SearchCarActivity extends BaseAMapActivity implements RouteSearch.OnRouteSearchListener, AMap.OnMapClickListener
{

	/**
	 * Created in onCreate; it must exist before locationSuccess calls searchRouteResult.
	 */
	RouteSearch routeSearch = null;
	Marker startMarker = null;
	Marker endMarker = null;
	/**
	 * Replaced by each successful search.
	 */
	private DrivingRouteOverlay drivingRouteOverlay;
	private DriveRouteResult driveRouteResult;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_routeplan);

		// Recenters the camera on the user without starting a new search.
		Button btnPositioning = (Button) findViewById(R.id.btn_positionme);
		btnPositioning.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				changeCameraToMyPosition();
			}
		});
		// The map is set up first, because getAMap() is used to register the click listener.
		initMap();
		getAMap().setOnMapClickListener(this);
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);

	}

	@Override
	public void locationSuccess(AMapLocation aLoc)
	{
		super.locationSuccess(aLoc);
		// A null location or a non-success error code is ignored. A default car must be set, since
		// its latitude and longitude are the destination.
		if (aLoc != null && aLoc.getErrorCode() == AMapLocation.LOCATION_SUCCESS)
		{
			double lat = aLoc.getLatitude();
			double lng = aLoc.getLongitude();

			searchRouteResult(new LatLonPoint(lat, lng), new LatLonPoint(MyApplication.getDefaultCar().latitude, MyApplication.getDefaultCar().longitude));
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	private int getIconDrawer()
	{

		return R.drawable.cxz_common_map_car;

	}

	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint)
	{
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);

		final RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
		// The result arrives later in onDriveRouteSearched, not as a return value.
		routeSearch.calculateDriveRouteAsyn(query);
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode)
	{

	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode)
	{

		// Only 1000 is treated as success, and only the first path is drawn. Codes 27, 32 and 3000
		// each pick a message resource; any other code is appended to the unknown-error text.
		if (rCode == 1000)
		{
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0)
			{
				driveRouteResult = result;
				final DrivePath drivePath = driveRouteResult.getPaths().get(0);

				// Clearing first keeps the previous route and markers from staying next to the new
				// one.
				aMap.clear();// 清理地图上的所有覆盖物
				drivingRouteOverlay = new MyDrivingRouteOverlay(this, aMap, drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());
				drivingRouteOverlay.setNodeIconVisibility(false);// 设置节点marker是否显示
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
			} else
			{
				Toast.makeText(this, getResources().getString(R.string.no_result), Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27)
		{
			Toast.makeText(this, getResources().getString(R.string.check_network_connection), Toast.LENGTH_SHORT).show();
		} else if (rCode == 32)
		{
			Toast.makeText(this, getResources().getString(R.string.key_validation), Toast.LENGTH_SHORT).show();
		} else if (rCode == 3000)
		{
			Toast.makeText(this, getResources().getText(R.string.not_in_china), Toast.LENGTH_SHORT).show();
		} else
		{
			Toast.makeText(this, getResources().getString(R.string.unknow_erorr) + rCode, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode)
	{

	}

	@Override
	public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode)
	{

	}

	/**
	 * A non-static inner class, so it can reach the activity's resources and getCarMark. It
	 * changes the start icon, end icon, start mark object and route colour of the base overlay.
	 */
	class MyDrivingRouteOverlay extends DrivingRouteOverlay
	{

		public MyDrivingRouteOverlay(Context context, AMap amap, DrivePath drivePath, LatLonPoint form, LatLonPoint to)
		{
			super(context, amap, drivePath, form, to);
		}

		@Override
		protected BitmapDescriptor getStartBitmapDescriptor()
		{

			String title = "";
			// The car bitmap is decoded on each call and placed in the marker layout with an empty
			// title.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car);
			View view = getCarMark(title, bitmap);
			return BitmapDescriptorFactory.fromView(view);
		}

		@Override
		protected BitmapDescriptor getEndBitmapDescriptor()
		{
			return BitmapDescriptorFactory.fromResource(R.drawable.ic_sos_rescue_location_pin);

		}

		@Override
		protected Object getStartMarkObject()
		{
			String title = "";
			MarkObject start = new MarkObject();
			start.title = title;
			return start;
		}

		@Override
		protected int getDriveColor()
		{
			// The route line uses the platform's dark red.
			return getResources().getColor(android.R.color.holo_red_dark);
		}
	}

	/**
	 * Inflated with no parent so the view can be turned into a marker image by
	 * BitmapDescriptorFactory.fromView.
	 */
	protected View getCarMark(String title, Bitmap bitmap)
	{
		View view = LayoutInflater.from(this).inflate(R.layout.amap_marker, null);
		TextView tvTitle = (TextView) view.findViewById(zxc.com.gkdvr.R.id.title);
		ImageView tvIcon = (ImageView) view.findViewById(zxc.com.gkdvr.R.id.icon);
		tvTitle.setText(title);
		tvIcon.setImageBitmap(bitmap);
		return view;

	}

	/**
	 * Remembers the marker whose info window was last built, so a map click can hide it.
	 */
	private Marker mMarker;
	private View popup;

	@Override
	public View getInfoContents(Marker marker)
	{
		return null;
	}

	/**
	 * A fresh popup is inflated each time and filled before being returned, so no state carries
	 * over between windows.
	 */
	@Override
	public View getInfoWindow(Marker marker)
	{
		mMarker = marker;
		popup = onPopupViewCreate();
		onPrepareInfoWindow();

		return popup;
	}

	@Override
	public boolean onMarkerClick(Marker marker)
	{
		// The marker title must not be null. For the start marker the icon becomes the car bitmap
		// and false is returned, so the map's default click handling still runs. Any other marker
		// click is consumed.
		if (marker.getTitle().equals("起点"))
		{
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car);

			marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
			return false;
		}

		return true;
	}

	@Override
	public void onMapClick(LatLng latLng)
	{
		// Hides only a window that is showing, and does nothing before any marker has opened one.
		if (mMarker != null && mMarker.isInfoWindowShown())
			mMarker.hideInfoWindow();
	}

	private View onPopupViewCreate()
	{
		return LayoutInflater.from(this).inflate(R.layout.poup_vehicleinfo, null);
	}

	protected void onPrepareInfoWindow()
	{
		fillPopView();
	}

	/**
	 * One translucent black span, #42000000 in ARGB, is reused for both popup texts.
	 */
	private ForegroundColorSpan hintColorSpan = new ForegroundColorSpan(Color.parseColor("#42000000"));

	/**
	 * popup must already be set by getInfoWindow. The bottom bar and divider are hidden, and both
	 * texts are empty, so each span covers zero characters.
	 */
	private void fillPopView()
	{
		TextView lpnootername = (TextView) popup.findViewById(R.id.lpnoothername);
		TextView lpnoname = (TextView) popup.findViewById(com.tordalia.network.R.id.lpno);
		View line = popup.findViewById(R.id.line);
		ImageView view = (ImageView) popup.findViewById(R.id.lpnoImgView);

		LinearLayout llBottom = (LinearLayout) popup.findViewById(R.id.ll_bottom);
		llBottom.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		String otername = "";
		SpannableStringBuilder lpnoOtherSpannable = new SpannableStringBuilder(otername);
		lpnoOtherSpannable.setSpan(hintColorSpan, 0, otername.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		lpnootername.setText(lpnoOtherSpannable);

		String lpno = "";
		SpannableStringBuilder lpnoNameSpannable = new SpannableStringBuilder(lpno);
		lpnoNameSpannable.setSpan(hintColorSpan, 0, lpno.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		lpnoname.setText(lpnoNameSpannable);

		String pic = "" + MyApplication.getInitPref().vehicle_picUrl;

	}
}

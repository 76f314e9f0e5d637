/*
 * Shows public vehicles as markers over the visible map area. When the camera settles after a
 * first view, a move of more than 100 m or a zoom out, reqInMap cancels any pending
 * "findVehicleList" request. It then posts the visible bounds, and uiSuccess redraws markLayer
 * with one car marker per returned vehicle. Tapping a marker's info window opens a chat with that
 * vehicle's user when a cached Card exists for that user.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.VisibleRegion;
import com.tordalia.app.bean.VehicleListBean;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.client.iqprovider.Card;
import com.tordalia.client.ui.activity.BaseChatPoiMapActivity;
import com.tordalia.client.util.XMPPHelper;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

public class CarForPublicAMapActivity extends BaseChatPoiMapActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_carnet);
	}
	
	@Override
	protected void initMap() {
		super.initMap();
		setInitMyPos(true);
		// The button for locating a car is hidden on this screen.
		findView(R.id.btn_positioncar).setVisibility(View.GONE);
	}

	public void openVehicleSearch(View v) {
		startActivity(new Intent(this, VehicleSearchActivity.class));
	}

	@Override
	protected void initScreen() {
		
		setLeftBack();
		setTitles(R.string.menu_publiccar);
		setRightBtn(R.string.public_car_list, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The right button leaves the screen the same way as the back key.
				onBackPressed();
			}
		});
	}

	@Override
	protected void initMapStatus() {
		getAMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

			// The camera position at the last request; it changes only when a request is sent, so
			// small pans add up until they pass 100 m from it.
			CameraPosition lastCp;

			@Override
			public void onCameraChange(CameraPosition cp) {

			}

			@Override
			public void onCameraChangeFinish(CameraPosition cp) {
				// The first settle after listening starts always requests, since there is no
				// earlier position to compare.
				if (lastCp == null) {
					reqInMap();
					lastCp = cp;
				} else {
					// Float.compare above 0 means the old zoom was larger, i.e. the user zoomed
					// out. Example: a pan of 80 m at the same zoom sends nothing, a pan of 150 m
					// or any zoom out requests, and zooming in alone does not.
					if (lastCp != null && (AMapUtils.calculateLineDistance(lastCp.target, cp.target) > 100 ||
							Float.compare(lastCp.zoom, cp.zoom) > 0)) {
						reqInMap();
						lastCp = cp;
					}
				}
			}
		});
		
		getAMap().setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
			
			@Override
			public void onInfoWindowClick(Marker marker) {
				Mark mark = getPOIFromLayer(markLayer, marker);
				VehicleListBean.Vehicle v = (VehicleListBean.Vehicle) mark.getData();
				// The Card is looked up by the vehicle's userName; without one, no chat can be
				// opened, so the info window is just closed.
				Card card = getCacheCard(v.userName);
				if(card!=null){
					XMPPHelper.startChatActivity(CarForPublicAMapActivity.this, v.userName, card.getNickName());
				}else{
					marker.hideInfoWindow();
				}
			}
		});
	}

	protected void reqInMap() {
		// Cancelling first means the most recent request is the only one left running, so markers
		// are drawn only from its response.
		cancelNet("findVehicleList");
		AMap amap = getAMap();
		Projection gv = amap.getProjection();
		VisibleRegion vr = gv.getVisibleRegion();
		LatLngBounds llb = vr.latLngBounds;
		String lata = "" + llb.southwest.latitude;
		String loga = "" + llb.southwest.longitude;
		String latb = "" + llb.northeast.latitude;
		String logb = "" + llb.northeast.longitude;
		// Only page 0 is asked for, so each visible area is covered by a single page.
		int pageNo = 0;
		String tempString = PackagePostData.findVehicleList(lata,loga ,latb, logb, pageNo);
		netPost("findVehicleList", tempString, VehicleListBean.class);

	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("findVehicleList".equals(msg.threadName)) {
			VehicleListBean fListbean = (VehicleListBean) msg.responsebean;
			// Clearing first removes markers for vehicles no longer returned, such as those
			// outside the new bounds.
			clear(markLayer);
			for (VehicleListBean.Vehicle v : fListbean.detail.vehicleList) {
				Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car);
				Mark mark = Mark.create(b, v.latitude, v.longitude);
				mark.setData(v);
				// Markers are keyed by vehicleId in markLayer, and each carries its Vehicle so the
				// info window click can find the user.
				markLayer.addPoi(v.vehicleId, mark);
			}
			printMarkLayer(markLayer);
		}
	}
	
}

/*
 * Shows a paged list of vehicles fetched with the "carBind" request. The first page loads on every
 * resume, and further pages load as the list is scrolled to its end. onScroll raises pageNo and
 * calls requestInfoData. uiSuccess then merges the response into the static carInfoList and hands
 * that list to CarListAdapter. Tapping the add button or a row stores objects with
 * MyApplication.putToTransfer and starts a child screen with request code 100.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarListAdapter;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

import java.util.ArrayList;

public class CarBindActivity extends BaseActivtiy implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private int pageNo = 0;
	/**
	 * Nothing in this class assigns pages, so it stays 0 and pages - 1 is -1, which pageNo never
	 * equals; paging is therefore gated by getNext alone.
	 */
	private int pages = 0;
	/**
	 * Set true only when a response page holds at least PAGE_SIZE vehicles; onScroll clears it
	 * before requesting, so at most one next-page request is in flight.
	 */
	private boolean getNext;
	private ListView carListView;
	public CarListAdapter adapter;
	private MyFootView footView;
	/**
	 * This list is static, so it outlives this activity instance. The first page replaces it, so a
	 * response with no vehicles empties it; later pages are appended.
	 */
	public static ArrayList<VehicleBean.Vehicle> carInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carbind_main);
		setTitles(getString(R.string.vechilemanage));
		setRightBtn(R.string.addvehicle_title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter is handed to the add screen through the application-wide transfer
				// map under CAR_ADAPTER, so that screen can reach the rows shown here.
				MyApplication.putToTransfer(CarListAdapter.CAR_ADAPTER, adapter);
				Intent intent = new Intent(CarBindActivity.this, CarAddActivity.class);
				startActivityForResult(intent, 100);
			}
		});
		carListView = (ListView) findViewById(R.id.carInfoListView);
		carListView.setOnScrollListener(this);
		footView = new MyFootView(this);
		// The footer is added as not selectable, so tapping it does not reach onItemClick; it
		// shows progress while loading and the end-of-data text afterwards.
		carListView.addFooterView(footView, null, false);
		adapter = new CarListAdapter(this);
		carListView.setAdapter(adapter);
		carListView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading in onResume fetches the list again, from its first page, on every return from a
		// child screen as well as on first show. It also runs after onActivityResult.
		pageNo = 0;
		requestInfoData();
	}

	public void requestInfoData() {
		footView.showGetingProgress();
		// pageNo is read at call time, so callers must set it first: onResume sets it to 0, and
		// onScroll increments it.
		String param = PackagePostData.getGrantedVehicleList(pageNo);
		netPost("carBind", param, VehicleBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		String threadName = msg.threadName;
		if ("carBind".equals(threadName)) {
			VehicleBean vehicleBean = (VehicleBean) msg.responsebean;
			if (vehicleBean != null) {
				// The first page replaces carInfoList, so an empty list clears the rows; a later
				// page is appended. A full page means the next one may hold more.
				if (pageNo == 0 || carInfoList == null) {
					carInfoList = new ArrayList<VehicleBean.Vehicle>();
				}
				if (vehicleBean.detail.vehicleList != null) {
					carInfoList.addAll(vehicleBean.detail.vehicleList);
					// Example: a page of exactly PAGE_SIZE vehicles sets getNext true, so one more
					// page is requested even if that page turns out empty; a null vehicleList
					// leaves getNext unchanged.
					getNext = vehicleBean.detail.vehicleList.size() >= AbstractPathLikeListActivity.PAGE_SIZE;
				}
			}

			// Covers a null response bean on a first load, so the adapter never gets a null list
			// here.
			if (carInfoList == null) {
				carInfoList = new ArrayList<VehicleBean.Vehicle>();
			}
			adapter.setDataSource(carInfoList);
			int count = carInfoList.size();
			// Whether or not rows exist, the footer's progress is replaced by end text: "all data"
			// when rows exist, "no data" otherwise.
			if (count > 0) {
				footView.showGetOverText(getString(R.string.getalldata));
			} else {
				footView.showGetOverText(getString(R.string.noData));
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		// On error the adapter loses its source, but carInfoList keeps its rows and getNext keeps
		// its value; setAdapter rebinds the list to the emptied adapter.
		adapter.setDataSource(null);
		carListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		footView.showGetOverText(getString(R.string.noData));
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		adapter.setDataSource(null);
		carListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		footView.showGetOverText(getString(R.string.noData));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0) {// 如果listView有数据
			if (pageNo != pages - 1) {// 下一页还有数据
				// Fires when the last visible position reaches the end, e.g. first 5 plus 6
				// visible reaches a total of 11.
				if ((firstVisibleItem + visibleItemCount >= totalItemCount) && getNext == true) {
					getNext = false;
					pageNo++;
					requestInfoData();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK) {
			// No request is made here; the footer text reflects the adapter's current count until
			// the reload from onResume arrives.
			int count = adapter.getCount();
			if (count > 0) {
				footView.showGetOverText(getString(R.string.getalldata));
			} else {
				footView.showGetOverText(getString(R.string.noData));
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		// An isbind of "0" opens CarSetNoActivity, and any other value opens CarSetHasActivity;
		// both screens receive the row and the adapter through the transfer map.
		if (adapter.getItem(position).isbind.equals("0")) {
			intent = new Intent(CarBindActivity.this, CarSetNoActivity.class);
		} else {
			intent = new Intent(CarBindActivity.this, CarSetHasActivity.class);
		}
		MyApplication.putToTransfer("carInfo", adapter.getItem(position));
		MyApplication.putToTransfer("carAdapter", adapter);
		startActivityForResult(intent, 100);
	}

}

/*
 * Pages through the operating history of a car using the list handling of
 * AbstractPathLikeListActivity. getList posts vehicleBusinessHisList for the current car and
 * pageNo, and uiSuccess passes the returned list to the parent. The right button opens
 * AddBusinessHisActivity. A result code of RES_NEEDREFRESH, or a call to actionCarItem for another
 * car, clears the rows and reloads from page 0.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.BusinessHisListAdapter;
import com.tordalia.app.bean.BusinessHisListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.zhihuichelian.R;

//运营历史
public class BusinessHistoryListActivity extends AbstractPathLikeListActivity<BusinessHisListBean.Business> {
    /**
     * This is checked in onActivityResult whatever the request code, so any returning screen that
     * sets it triggers a reset.
     */
    public static final int RES_NEEDREFRESH = 1000;
    private String carObjId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // objId is read from the default car with no null check, so this screen expects a default
        // car to be set.
        carObjId = MyApplication.getDefaultCar().objId;
        mActionBar.hideCar();
        initLeftArea(R.dimen.actionbar_leftbtn_width_publiccarlist);
        initParams(R.string.business_his_title, new BusinessHisListAdapter(this, leftActionbarWidth));
        setRightBtn(R.string.business_his_add_btn, new View.OnClickListener() {
            public void onClick(View v) {
                startActivityForResult(new Intent(BusinessHistoryListActivity.this, AddBusinessHisActivity.class), 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RES_NEEDREFRESH) {
            reset();
        }
    }

    @Override
    protected void getList() {
        mFootView.showGetingProgress();
        // Cancelling a pending request with the same tag first keeps an older page's reply from
        // arriving after a reset.
        cancelNet("vehicleBusinessHisList");
        netPost("vehicleBusinessHisList", PackagePostData.findVehicleBusinessHisList(carObjId, "", pageNo), BusinessHisListBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        BusinessHisListBean fListbean = (BusinessHisListBean) msg.responsebean;
        super.uiSuccess(msg, fListbean.detail.vehicleBusinessHisList);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void actionCarItem(CarInfo car) {
        carObjId = car.objId;
        reset();
    }

    // 清空列表并从第一页重新加载
    private void reset() {
        // pageNo must be zero before getList runs, because getList sends it as the page to load.
        pageNo = 0;
        BusinessHisListAdapter adapter = (BusinessHisListAdapter) mAdapter;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        getList();
    }
}

/*
 * Lists the user's bookings for the default car in a paged swipe-refresh view, 10 per page. The
 * first request runs in onCreate, and later pages come from the view's refresh listener. Each
 * response replaces the list on the first page and appends on later pages. Tapping a processed
 * booking opens ScoreDetailActivity for a result, and a RESULT_OK reply forces a manual refresh.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.ScoreListAdapter;
import com.tordalia.app.bean.OnlineBookingHisBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.NetWorkHelp;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.loadmore.SwipeMoreCallBack;
import com.tordalia.network.loadmore.SwipeRefreshMoreView;
import com.tordalia.zhihuichelian.R;

import java.util.ArrayList;
import java.util.List;

public class ScoreListActivity extends BaseActivtiy {
    @BindView(R.id.rv_car_control_list) SwipeRefreshMoreView rvCarControlList;
    /**
     * Given to the adapter once, then cleared and added to in place; it is never reassigned.
     */
    private List<OnlineBookingHisBean.Item> itemList = new ArrayList<>();
    private ScoreListAdapter scoreListAdapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_score_list);
        ButterKnife.bind(this);
        setTitles("满意评分");
        scoreListAdapter = new ScoreListAdapter(this);
        scoreListAdapter.setDatas(itemList);
        rvCarControlList.setAdapter(scoreListAdapter);
        scoreListAdapter.setOnItemClickListener(new ScoreListAdapter.OnItemClickListener() {
            @Override public void onItemClick(OnlineBookingHisBean.Item item) {
                // Status "0" blocks evaluation with a toast; other items go to the detail screen
                // under request code 100.
                if ("0".equals(item.status)) {
                    Toast.makeText(ScoreListActivity.this, "该预约未处理，暂时无法评价", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ScoreListActivity.this, ScoreDetailActivity.class);
                    intent.putExtra("item", item);
                    startActivityForResult(intent, 100);
                }
            }
        });
        getDatas(0);
        rvCarControlList.setItemDecoration();
        rvCarControlList.setRefrenshMoreListener(new SwipeRefreshMoreView.RefrenshMoreListener() {
            // The view supplies the page to load; the first load in onCreate asks for page 0.
            @Override public void onRefresh(final int currentPage) {
                getDatas(currentPage);
            }
        });
    }

    private void getDatas(final int page) {
        String carObjId;
        // Without a default car the request is sent with an empty car id.
        if (MyApplication.getDefaultCar() == null) {
            carObjId = "";
        } else {
            carObjId = MyApplication.getDefaultCar().objId;
        }
        String params = PackagePostData.onlineBookingHis(carObjId, MyApplication.getPref().userId, page, 10);
        // On the first page, the recycler's loading state is completed using the view's current
        // hasMore flag before the request goes out.
        if (rvCarControlList.isFirstPage()) {
            rvCarControlList.getRecyclerView().loadComplete(true, rvCarControlList.isHasMore());
        }
        new NetWorkHelp(this, new SwipeMoreCallBack<OnlineBookingHisBean>(rvCarControlList) {
            @Override public void CallBackUiSuccess(OFBaseBean response) {
                super.CallBackUiSuccess(response);
                OnlineBookingHisBean onlineBookingHisBean = (OnlineBookingHisBean) response;
                List<OnlineBookingHisBean.Item> entities = onlineBookingHisBean.detail.list;
                // Clearing only on the first page makes a refresh replace the rows while later
                // pages append.
                if (rvCarControlList != null & rvCarControlList.isFirstPage()) {
                    itemList.clear();
                }
                // A null or empty page adds no rows and sets the no-data text instead.
                if (null != entities && entities.size() > 0) {
                    itemList.addAll(entities);
                } else {
                    rvCarControlList.setErrortxt(getString(R.string.noData));
                }
                scoreListAdapter.notifyDataSetChanged();
            }

            @Override public void CallBackUiError() {
                super.CallBackUiError();

            }
        }).netPost(TAG, "onlineBookingHist", MyApplication.APP_URL, params, OnlineBookingHisBean.class);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 with RESULT_OK arrives only after a successful evaluation, so the list reloads
        // to show the new status.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            rvCarControlList.manualRefresh();
        }
    }
}

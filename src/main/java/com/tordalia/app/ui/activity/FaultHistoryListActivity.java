/*
 * Lists the default car's historical trouble codes page by page. getList posts
 * "vehicleTroubleCodeHis" for the current pageNo and shows the footer progress. uiSuccess hands
 * the response's troubleCodeList back to the parent list class for display.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.FaultHisListAdapter;
import com.tordalia.app.bean.FaultListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

public class FaultHistoryListActivity extends AbstractPathLikeListActivity<FaultListBean.Fault> {

    public static final int RES_NEEDREFRESH = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set on creation, so the caller gets RESULT_OK however this screen is
        // closed.
        setResult(RESULT_OK);
        initLeftArea(R.dimen.actionbar_leftbtn_width_publiccarlist);
        initParams(R.string.fault_his_title, new FaultHisListAdapter(this, leftActionbarWidth));
    }

    @Override
    protected void getList() {
        if (getIntent() != null) {
            mFootView.showGetingProgress();
            // Only the default car's objId and the page number vary; the three other arguments are
            // sent as empty strings.
            netPost("vehicleTroubleCodeHis",
                    PackagePostData.getFaultHis(MyApplication.getDefaultCar().objId, "", "", "", pageNo), FaultListBean.class);
        }
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        FaultListBean fListbean = (FaultListBean) msg.responsebean;
        super.uiSuccess(msg, fListbean.detail.troubleCodeList);
    }
}

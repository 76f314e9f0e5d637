/*
 * Shows the details of one vehicle inspection item. onCreate inflates the layout and binds the
 * three text views. It then reads the serialized VehicleExam extra and copies its paramValue,
 * penaltyDesc and detail fields into those views.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordalia.app.bean.VehicleExamBean;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/**
 * 检测项详情
 */
public class DetectionDetailsActivity extends BaseActivtiy {

    @BindView(zxc.com.gkdvr.R.id.title)
    TextView mTitle;

    @BindView(R.id.desc)
    TextView mDesc;

    @BindView(R.id.detail)
    TextView mDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_detail);
        ButterKnife.bind(this);
        setTitles("详情");
        // The launching intent must carry a Serializable VehicleExam under the key "VehicleExam";
        // the cast and the three field reads below assume it is there.
        VehicleExamBean.VehicleExam vehicleExam = (VehicleExamBean.VehicleExam) getIntent().getExtras().getSerializable("VehicleExam");
        mTitle.setText(vehicleExam.paramValue);
        mDesc.setText(vehicleExam.penaltyDesc);
        mDetail.setText(vehicleExam.detail);
    }
}

/*
 * Verifies a mobile number in two requests. The send button asks genMobileVerifyCode to send a
 * code to the typed number. The confirm button posts the typed code and number to mobileValidate.
 * Both requests carry type 2, and uiSuccess acts only on the mobileValidate reply, returning
 * RESULT_OK and closing.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

/** Phone certification: a code is sent to the mobile; a confirmed code returns RESULT_OK. */
public class PhoneApproveActivity extends BaseActivtiy {
    /**
     * Sent with both requests, so the code is requested and checked under the same type.
     */
    static final int TYPE_APPROVE = 2;
    private EditText mMobile, mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_approve);
        setTitles(R.string.title_phone_approve);
        mMobile = (EditText) findViewById(R.id.et_mobile);
        mCode = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netPost("genMobileVerifyCode", PackagePostData.genMobileVerifyCodeV2(text(mMobile), TYPE_APPROVE), OFBaseBean.class, true);
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile field is read again at confirm time, so the number in the field now
                // is the one validated.
                netPost("mobileValidate", PackagePostData.mobileValidateV2(text(mCode), text(mMobile), TYPE_APPROVE), OFBaseBean.class, true);
            }
        });
    }

    private static String text(EditText e) {
        return e.getText().toString().trim();
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        // The genMobileVerifyCode success is ignored, which leaves the screen open for entering
        // the code. super.uiSuccess is not called for either reply.
        if ("mobileValidate".equals(msg.threadName)) {
            setResult(RESULT_OK);
            finish();
        }
    }
}

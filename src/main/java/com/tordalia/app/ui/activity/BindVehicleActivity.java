/*
 * Lets the user type or scan a device code and passes it to DeviceInstallActivity for binding to a
 * vehicle. The camera icon goes through EasyPermissions. With camera permission, ScanActivity
 * opens for result 3000 and the scanned text fills the input. Without it, the permission is
 * requested, and after a permanent denial a settings dialog is shown; returning from settings
 * (125) retries the scan. The register button forwards the code with the objId and from extras.
 * This screen closes when the install screen returns RESULT_OK, and Back after arriving from login
 * goes to the home page.
 */
package com.tordalia.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.app.utils.easypermissions.AfterPermissionGranted;
import com.tordalia.app.utils.easypermissions.AppSettingsDialog;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.zhihuichelian.R;

import java.util.List;

/**
 * 绑定车机页面
 */

public class BindVehicleActivity extends BaseActivtiy implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.actionbar) OFActionBar mActionbar;
    @BindView(R.id.tv_vin_name) TextView mTvVinName;
    @BindView(R.id.tv_vin) EditText mTvVin;
    @BindView(R.id.img_camera) ImageView mImgCamera;
    @BindView(R.id.linearLayout) LinearLayout mLinearLayout;
    @BindView(R.id.img_vehicl) ImageView mImgVehicl;
    @BindView(R.id.btn_register) TextView mBtnRegister;
    /**
     * Both come from the launching intent and may be null when the extras are absent; they are
     * only passed on to DeviceInstallActivity, and from also decides what Back does.
     */
    private String mObjId;
    private String from;

    private static final int RC_SETTINGS_CAMERA = 125;//从设置页返回的请求码
    private static final int RC_CAMERA = 0;//相机权限的请求码
    /**
     * One array is used for the first check, the request and the recheck after returning from
     * settings, so all three always concern the camera.
     */
    private String[] mPermissions = {Manifest.permission.CAMERA};

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_vehicl);
        ButterKnife.bind(this);
        setTitles("绑定车机");
        // The extras are read once; getStringExtra returns null for a missing key.
        if (getIntent() != null) {
            mObjId = getIntent().getStringExtra("objId");
            from = getIntent().getStringExtra("from");
        }
    }

    @OnClick({ R.id.img_camera, R.id.btn_register }) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_camera:
                rcCamera();
                break;
            case R.id.btn_register:
                // The input is trimmed, so a code of only spaces counts as empty and shows the
                // toast instead of navigating.
                String s = mTvVin.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(this, "请输入设备编码", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(this, DeviceInstallActivity.class);
                    intent.putExtra("vin", s);
                    intent.putExtra("objId", mObjId);
                    intent.putExtra("from", from);
                    // Request code 100 is matched in onActivityResult, where RESULT_OK finishes
                    // this screen too.
                    startActivityForResult(intent, 100);
                }
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from the settings screen opens the scanner, whatever resultCode it carries, once
        // the camera permission is held.
        if (requestCode == RC_SETTINGS_CAMERA) {
            if (EasyPermissions.hasPermissions(this, mPermissions)) {
                toScanActivity();
            }
        } else if (requestCode == 3000 && resultCode == Activity.RESULT_OK) {
            // The scanned code replaces whatever was typed; a missing SCAN_RESULT extra gives
            // null, which the EditText shows as empty text.
            String re = data.getStringExtra("SCAN_RESULT");
            mTvVin.setText(re);
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * Tagged with RC_CAMERA, the same code passed to requestPermissions below; the camera icon
     * also calls it directly.
     */
    @AfterPermissionGranted(RC_CAMERA) public void rcCamera() {
        // Have permission, do the thing!
        if (EasyPermissions.hasPermissions(this, mPermissions)) {
            toScanActivity();
        } else {
            // Request one permission
            EasyPermissions.requestPermissions(this, getString(R.string.camera_on), RC_CAMERA, mPermissions);
        }
    }

    /**
     * This activity is passed as the callback receiver, so the result reaches onPermissionsGranted
     * or onPermissionsDenied below.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The scanner opens whatever requestCode or perms arrive; RC_CAMERA is the only code this
     * screen requests.
     */
    @Override public void onPermissionsGranted(int requestCode, List<String> perms) {
        toScanActivity();
    }

    /**
     * A denial without never ask again does nothing, so tapping the camera icon asks again.
     */
    @Override public void onPermissionsDenied(int requestCode, List<String> perms) {
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            String camera = getString(R.string.camera_on);
            // The dialog carries RC_SETTINGS_CAMERA, so coming back from the settings screen
            // reaches onActivityResult, which rechecks the permission before scanning.
            new AppSettingsDialog.Builder(this, camera).setTitle(getString(R.string.setting)).setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(com.tordalia.oxygen.R.string.cancel), new DialogInterface.OnClickListener() {
                        // The cancel button has no action of its own, so no scan starts.
                        @Override public void onClick(DialogInterface dialog, int which) { }
                    }).setRequestCode(RC_SETTINGS_CAMERA).build().show();
        }
    }

    /**
     * Request code 3000 ties the scanner's reply to the branch in onActivityResult that fills the
     * input.
     */
    private void toScanActivity() {
        Intent intent = new Intent(this, ScanActivity.class);
        startActivityForResult(intent, 3000);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        //如果是登陆的情况，如果退出当前界面，则跳到首页
        if (!TextUtils.isEmpty(from) && from.equals("login")) {
            startHomePageActivity();
        }
    }

    /**
     * 关闭所有页面并跳到首页
     */
    private void startHomePageActivity() {
        // The same sequence as in BindCarSuccessActivity: tracked activities are finished first,
        // then MainTabActivity starts with CLEAR_TOP.
        ActivityStack.getActivityManager().finishAllActivity();
        Intent intent = new Intent(BindVehicleActivity.this, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}

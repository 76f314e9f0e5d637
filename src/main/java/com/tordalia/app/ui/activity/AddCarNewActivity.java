/*
 * Lets a user register a vehicle by its 17-character VIN. Typing or scanning a VIN of that length
 * sends a lookup, and its answer fills and locks the brand, model and trim fields; any other
 * length unlocks them for manual picking in child screens. Picks come back through
 * onActivityResult, keyed by request code, and each level clears the ones below it, so brand must
 * come before model and model before trim. The Next button checks the VIN and those three values,
 * then posts the add request; on success it opens the binding screen, closes this one and
 * broadcasts a refresh three seconds later. Camera access for scanning goes through
 * EasyPermissions, with a settings dialog when the permission is permanently denied.
 */
package com.tordalia.app.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.LfpVinProductlistBean;
import com.tordalia.app.bean.ZhAddVehicleBean;
import com.tordalia.app.net.NetNameID;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.easypermissions.AfterPermissionGranted;
import com.tordalia.app.utils.easypermissions.AppSettingsDialog;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

import java.util.List;

/**
 * Responses to netPost calls are handled in uiSuccess by matching msg.threadName; the m* fields
 * below hold the state that the pickers, the lookup and the submit share.
 */
public class AddCarNewActivity extends BaseActivtiy implements EasyPermissions.PermissionCallbacks {
	/**
	 * Request codes for the picker screens. onActivityResult tells results apart by these, by 100
	 * for the store list and by 8 for the scanner, so none of them may equal RC_SETTINGS_CAMERA
	 * (125).
	 */
	private static final int CAR_STYLE = 200;// 车款
	private static final int CAR_COLOR = 201;// 车颜色
	private static final int CAR_PRODUCT = 202;// 车型
	private static final int CAR_BRAND = 203;// 车辆品牌
	@BindView(R.id.et_vin)
	EditText etVin;
	@BindView(R.id.car_brand)
	TextView carBrand;
	@BindView(R.id.car_product)
	TextView carProduct;
	@BindView(R.id.car_style)
	TextView carStyle;
	@BindView(R.id.color_ll)
	LinearLayout colorLl;
	@BindView(R.id.color_view)
	View colorView;
	@BindView(R.id.car_color)
	TextView carColor;
	@BindView(R.id.car_store)
	TextView carStore;
	@BindView(R.id.next)
	Button next;
	/**
	 * Selection state read by zhAddVehicle. mTransmissiontype and mEnginedisplacement are set only
	 * by setVinData, so they stay null until a VIN lookup or scan supplies them, and the manual
	 * pickers never change them.
	 */
	private String mBrandId, mProductId, mSeriesName, mTransmissiontype, mEnginedisplacement, mVin;
	/**
	 * storeName, operatorCorpId and storeId come from the store list result (request 100).
	 * colorName is sent with the vehicle and is emptied whenever the VIN length is not 17 or a
	 * lookup arrives.
	 */
	private String storeName, operatorCorpId, storeId, colorName;
	@BindView(R.id.img_vin)
	ImageView imgVin;
	/**
	 * Origin tag from the launching intent. It is passed on to BindVehicleActivity, and when it
	 * equals "login", pressing back rebuilds the home screen.
	 */
	private String from;
	private static final int RC_CAMERA = 0;
	private static final int RC_SETTINGS_CAMERA = 125;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_add);
		setTitles("添加车辆");
		ButterKnife.bind(this);
		if (getIntent() != null) {
			from = getIntent().getStringExtra("from");
		}
		etVin.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Runs after every edit, including a programmatic setText from a scan. Only an exact
			// length of 17 sends a lookup. Any other length unlocks the three pickers, clears
			// their ids and hides the color row; for example, deleting one character from a
			// 17-character VIN leaves 16 and resets them all.
			public void afterTextChanged(Editable s) {
				// The untrimmed text is measured here, so 17 characters plus a trailing space
				// count as 18 and trigger a reset; the Next button trims before it checks.
				mVin = etVin.getText().toString();
				if (mVin.length() == 17) {
					checkVIN(mVin);
				} else {
					carBrand.setClickable(true);
					carBrand.setEnabled(true);
					carProduct.setClickable(true);
					carProduct.setEnabled(true);
					carStyle.setClickable(true);
					carStyle.setEnabled(true);
					carBrand.setText("请选择品牌");
					carProduct.setText("请选择车型");
					carStyle.setText("请选择车款");
					mBrandId = "";
					mProductId = "";
					mSeriesName = "";
					colorLl.setVisibility(View.GONE);
					colorView.setVisibility(View.GONE);
					colorName = "";
				}
			}
		});
	}

	/**
	 * Each picker is gated on the ones before it: brand needs a VIN, model needs a brand id, trim
	 * needs a model id, and color needs only a model id. The store list has no gate.
	 */
	@OnClick({ R.id.img_vin, R.id.car_brand, R.id.car_product, R.id.car_style, R.id.car_color, R.id.car_store, R.id.next })
	public void onViewClicked(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.img_vin:
			rcCamera();
			break;
		case R.id.car_brand:
			if (TextUtils.isEmpty(mVin)) {
				Toast.makeText(this, "请输入车架号", Toast.LENGTH_LONG).show();
			} else {
				intent = new Intent(this, CarBrandActivity.class);
				startActivityForResult(intent, CAR_BRAND);
			}
			break;
		case R.id.car_product:
			if (TextUtils.isEmpty(mVin)) {
				Toast.makeText(this, "请输入车架号", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(mBrandId)) {
				Toast.makeText(this, "请选择品牌", Toast.LENGTH_LONG).show();
			} else {
				intent = new Intent(this, CarProductActivity.class);
				intent.putExtra("BrandId", mBrandId);
				startActivityForResult(intent, CAR_PRODUCT);
			}
			break;
		case R.id.car_style:
			if (TextUtils.isEmpty(mVin)) {
				Toast.makeText(this, "请输入车架号", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(mProductId)) {
				Toast.makeText(this, "请选择车型", Toast.LENGTH_LONG).show();
			} else {
				intent = new Intent(this, CarStyleActivity.class);
				intent.putExtra("ProductId", mProductId);
				startActivityForResult(intent, CAR_STYLE);
			}

			break;
		case R.id.car_color:
			if (TextUtils.isEmpty(mProductId)) {
				Toast.makeText(this, "请选择车型", Toast.LENGTH_LONG).show();
			} else {
				intent = new Intent(this, CarColorActivity.class);
				intent.putExtra("ProductId", mProductId);
				startActivityForResult(intent, CAR_COLOR);
			}

			break;
		case R.id.car_store:
			intent = new Intent(this, FourShopListActivity.class);
			startActivityForResult(intent, 100);

			break;
		case R.id.next:
			// Checks run in order and stop at the first failure: empty VIN, a length other than
			// 17, then a missing brand, model or trim. Color and store are optional here.
			mVin = etVin.getText().toString().trim();
			if (TextUtils.isEmpty(mVin)) {
				Toast.makeText(this, "请输入车架号", Toast.LENGTH_LONG).show();
			} else if (!TextUtils.isEmpty(mVin) && mVin.length() != 17) {
				Toast.makeText(this, getString(R.string.enter_vehicle_identification), Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(mBrandId)) {
				Toast.makeText(this, "请选择品牌", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(mProductId)) {
				Toast.makeText(this, "请选择车型", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(mSeriesName)) {
				Toast.makeText(this, "请选择车款", Toast.LENGTH_LONG).show();
			} else {
				zhAddVehicle();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The response comes back through uiSuccess under NetNameID.lfpVinProductlist and is applied
	 * by setVinData.
	 */
	private void checkVIN(String vin) {
		String params = PackagePostData.lfpVinProductlist(vin);
		netPost(NetNameID.lfpVinProductlist, params, LfpVinProductlistBean.class);
	}

	/**
	 * Sends the current user id with the selections. Transmission type and engine displacement
	 * come only from a VIN lookup, and the chosen store is not part of this request.
	 */
	private void zhAddVehicle() {
		String params = PackagePostData.zhAddVehicle(MyApplication.getPref().userId, mBrandId, mProductId, mVin, mTransmissiontype, mEnginedisplacement, mSeriesName,
				colorName);
		netPost(NetNameID.zhAddVehicle, params, ZhAddVehicleBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if (NetNameID.lfpVinProductlist.equals(msg.threadName)) {
			LfpVinProductlistBean bean = (LfpVinProductlistBean) msg.responsebean;
			setVinData(bean);
		} else if (NetNameID.zhAddVehicle.equals(msg.threadName)) {
			ZhAddVehicleBean bean = (ZhAddVehicleBean) msg.responsebean;
			// If the bean or its detail is null, nothing happens and the screen stays open.
			if (bean != null && bean.detail != null) {
				// 添加车成功后跳转
				Intent intent = new Intent(this, BindVehicleActivity.class);
				intent.putExtra("objId", bean.detail.objId);
				intent.putExtra("from", from);
				startActivity(intent);
				// RESULT_OK tells the caller that the vehicle was added before this screen
				// finishes.
				setResult(RESULT_OK);
				finish();
				// The Handler is bound to the current thread's looper and finish() does not cancel
				// it, so the refresh broadcast still goes out 3000 ms after this activity has
				// closed.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent("com.tordalia.cars.receiver");
						sendBroadcast(intent);
					}
				}, 3000);
			}
		}
	}

	/**
	 * A null bean or detail leaves every field untouched. Brand, model and trim are each locked
	 * only when the response supplies them; model locking depends on productId, while brand and
	 * trim depend on their names. The color row is shown only when a productId arrived, and any
	 * earlier color choice is cleared.
	 */
	private void setVinData(LfpVinProductlistBean bean) {
		

		if (bean != null && bean.detail != null) {
			mBrandId = bean.detail.brandId;
			String brandName = bean.detail.brandName;
			if (!TextUtils.isEmpty(brandName)) {
				carBrand.setClickable(false);
				carBrand.setEnabled(false);
				carBrand.setText(brandName);
			} else {
				carBrand.setText("请选择品牌");
			}
			mProductId = bean.detail.productId;
			String productName = bean.detail.productName;
			if (!TextUtils.isEmpty(mProductId)) {
				carProduct.setClickable(false);
				carProduct.setEnabled(false);
				carProduct.setText(productName);
				colorLl.setVisibility(View.VISIBLE);
				colorView.setVisibility(View.VISIBLE);
			} else {
				carProduct.setText("请选择车型");
				colorLl.setVisibility(View.GONE);
				colorView.setVisibility(View.GONE);
			}
			mTransmissiontype = bean.detail.transmissiontype;
			mEnginedisplacement = bean.detail.enginedisplacement;
			// The trim name passes through AndroidUtils.filterCarType before it is stored and
			// shown, the same as in the CAR_STYLE result.
			mSeriesName = AndroidUtils.filterCarType(bean.detail.seriesName);
			if (!TextUtils.isEmpty(mSeriesName)) {
				carStyle.setClickable(false);
				carStyle.setEnabled(false);
				carStyle.setText(mSeriesName);
			} else {
				carStyle.setText("请选择车款");
			}
			carColor.setText("请选择颜色");
			colorName = "";
		
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intents) {
		super.onActivityResult(requestCode, resultCode, intents);
		// The store list answers with result code 1000, not RESULT_OK. This check is separate from
		// the chain below, so it runs for every result.
		if (requestCode == 100 && resultCode == 1000) {

			Intent data = intents;
			this.storeName = data.getStringExtra("storeName");
			operatorCorpId = data.getStringExtra("operatorCorpId");
			this.storeId = data.getStringExtra("storeId");
			carStore.setText(this.storeName);
		}
		// Coming back from the app settings screen opens the scanner
		// whatever the result code, once the camera permission is held.
		if (requestCode == RC_SETTINGS_CAMERA) {
			if (EasyPermissions.hasPermissions(this, mPermissions)) {
				toScanActivity();
			}
		} else if (requestCode == 8 && resultCode == RESULT_OK) {
			LfpVinProductlistBean bean = (LfpVinProductlistBean) intents.getSerializableExtra("SCAN_CAR");
			mVin = intents.getStringExtra("SCAN_RESULT");
			etVin.setText(mVin);
			etVin.setSelection(etVin.getText().length());
			setVinData(bean);
		} else if (requestCode == CAR_BRAND && resultCode == RESULT_OK) {
			String name = intents.getStringExtra("brandName");
			mBrandId = intents.getStringExtra("brandId");
			carBrand.setText(name);
			mProductId = "";
			mSeriesName = "";
			carProduct.setText("请选择车型");
			carStyle.setText("请选择车款");
		} else if (requestCode == CAR_PRODUCT && resultCode == RESULT_OK) {
			String name = intents.getStringExtra("name");
			mProductId = intents.getStringExtra("id");
			carProduct.setText(name);
			mSeriesName = "";
			carStyle.setText("请选择车款");
		} else if (requestCode == CAR_STYLE && resultCode == RESULT_OK) {
			String id = intents.getStringExtra("styleId");
			mSeriesName = intents.getStringExtra("styleName");
			mSeriesName = AndroidUtils.filterCarType(mSeriesName);
			carStyle.setText(mSeriesName);
		} else if (requestCode == CAR_COLOR && resultCode == RESULT_OK) {
			String id = intents.getStringExtra("colorId");
			colorName = intents.getStringExtra("colorName");
			String displayOrder = intents.getStringExtra("displayOrder");
			carColor.setText(colorName);
		}
	}

	/**
	 * Only the camera is requested. The same array is checked again on return from the settings
	 * screen.
	 */
	private String[] mPermissions = { Manifest.permission.CAMERA, };

	/**
	 * Once the RC_CAMERA request is granted, onPermissionsGranted opens the scanner; EasyPermissions
	 * does not call this method again.
	 */
	@AfterPermissionGranted(RC_CAMERA)
	public void rcCamera() {
		if (EasyPermissions.hasPermissions(this, mPermissions)) {
			// Have permission, do the thing!
			toScanActivity();
		} else {
			// Ask for one permission
			EasyPermissions.requestPermissions(this, getString(R.string.camera_on), RC_CAMERA, mPermissions);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Forward results to EasyPermissions
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		toScanActivity();
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Only a permanent denial shows the dialog. An ordinary denial does nothing, so the next
		// tap on the VIN image asks again. The dialog's request code sends the return from
		// settings to the RC_SETTINGS_CAMERA branch in onActivityResult.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			String permission = getString(R.string.camera_on);

			new AppSettingsDialog.Builder(this, permission).setTitle(getString(R.string.setting)).setPositiveButton(getString(R.string.setting))
					.setNegativeButton(getString(com.tordalia.oxygen.R.string.cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).setRequestCode(RC_SETTINGS_CAMERA).build().show();
		}
	}

	/**
	 * onActivityResult matches request code 8 to read SCAN_CAR and SCAN_RESULT.
	 */
	private void toScanActivity() {
		Intent intent = new Intent(this, ScanCameraActivity.class);
		startActivityForResult(intent, 8);
	}

	/**
	 * Closes every activity that ActivityStack tracks, then starts the tab home screen.
	 */
	private void startHomePageActivity() {
		ActivityStack.getActivityManager().finishAllActivity();
		Intent intent = new Intent(this, MainTabActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * super finishes this screen first; when from is "login", the home screen is then started
	 * through startHomePageActivity.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		if (!TextUtils.isEmpty(from) && from.equals("login")) {
			startHomePageActivity();
		}
	};

}

/*
 * Builds a settings screen of clickable rows, and one onClick switch sends each row to another
 * screen, to a dialog or to the sign-out sequence. createView binds every row to this fragment as
 * its listener and fills in the account label from the app's stored preferences. It also posts a
 * phone-validation check; uiSuccess saves the reply under the key "pass" and turns it into
 * certified or not-certified text. The username "13000000000" is special-cased: it gets a fixed
 * label, and the phone, password and profile rows open a dialog instead of their screens.
 * onActivityResult updates the same status text when the phone screen started with request code
 * 10100 returns RESULT_OK.
 */
package com.tordalia.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CheckeMobileValidatePassBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.AboutActivity;
import com.tordalia.app.ui.activity.ChangePassActivity;
import com.tordalia.app.ui.activity.EditPersonInfoActivity;
import com.tordalia.app.ui.activity.HelpServiceActivity;
import com.tordalia.app.ui.activity.LogoutActivity;
import com.tordalia.app.ui.activity.ManageAddressActivity;
import com.tordalia.app.ui.activity.ManageThirdActivity;
import com.tordalia.app.ui.activity.MessageSettingActivity;
import com.tordalia.app.ui.activity.MessageSwitchSettingActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.PhoneApproveActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.zhihuichelian.R;

import java.util.HashMap;

public class SettingFragment extends BaseFragment implements OnClickListener {

	/**
	 * Row views looked up in createView; each has this fragment as click listener, and onClick
	 * tells them apart by view id.
	 */
	private LinearLayout ll_account;
	private LinearLayout ll_phone;
	private LinearLayout ll_pass;
	private LinearLayout ll_bind_third_account;
	private LinearLayout ll_person_info;
	private LinearLayout ll_service;
	private LinearLayout ll_message;
	private LinearLayout ll_about;
	private LinearLayout address_management_ll;
	private TextView exit;
	/**
	 * Phone certification text, set from the check reply in uiSuccess or after the phone screen
	 * returns RESULT_OK.
	 */
	private TextView tv_phone_status;
	/**
	 * Account label; left as inflated when the stored username is null.
	 */
	private TextView tv_account;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view= inflater.inflate(R.layout.fragment_new_setting, container, false);
		createView(view);
		return view;
	}
	/**
	 * Must run on the freshly inflated root before anything else, since onClick, uiSuccess and
	 * onActivityResult all use the fields it sets.
	 */
	private void createView(View view){
		ll_account= (LinearLayout)view. findViewById(R.id.ll_account);
		tv_account= (TextView)view. findViewById(R.id.tv_account);
		ll_message= (LinearLayout)view. findViewById(R.id.ll_message);
		address_management_ll= (LinearLayout)view.findViewById(R.id.address_management_ll);
		ll_phone= (LinearLayout) view.findViewById(R.id.ll_phone);
		tv_phone_status= (TextView)view. findViewById(R.id.tv_phone_status);
		ll_bind_third_account= (LinearLayout)view. findViewById(R.id.ll_bind_third_account);
		ll_pass= (LinearLayout)view. findViewById(R.id.ll_pass);
		ll_person_info= (LinearLayout)view. findViewById(R.id.ll_person_info);
		ll_service= (LinearLayout)view. findViewById(R.id.ll_service);
		ll_about = (LinearLayout)view. findViewById(R.id.about);
		ll_about.setOnClickListener(this);
		exit= (TextView) view.findViewById(R.id.exit);
		if (MyApplication.getPref().username!=null) {
			// The special username is shown with the fixed label "游客"; any other non-null name is
			// shown as stored.
			if ("13000000000".equals(MyApplication.getPref().username)) {
				tv_account.setText("游客");
			}else {
				tv_account.setText(MyApplication.getPref().username);
			}
		}
		tv_phone_status.setTextColor(getResources().getColor(R.color.tv_phone_status_color));
		ll_account.setOnClickListener(this);
		ll_message.setOnClickListener(this);
		address_management_ll.setOnClickListener(this);
		ll_phone.setOnClickListener(this);
		ll_bind_third_account.setOnClickListener(this);
		ll_pass.setOnClickListener(this);
		ll_person_info.setOnClickListener(this);
		ll_service.setOnClickListener(this);
		exit.setOnClickListener(this);
		// Posts the phone-validation request each time the view is built; the reply comes back in
		// uiSuccess tagged with this same thread name string.
		netPost("checkeMobileValidatePass",PackagePostData.checkeMobileValidatePass(), CheckeMobileValidatePassBean.class);

		// The voice broadcast setting row is bound last, with the same listener as the other rows.
		mLlVoliceSetting = (LinearLayout) view.findViewById(R.id.ll_message_setting);
		mLlVoliceSetting.setOnClickListener(this);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {

		// Only the reply tagged checkeMobileValidatePass is handled; replies with other thread
		// names change nothing.
		if ("checkeMobileValidatePass".equals(msg.threadName)) {
			CheckeMobileValidatePassBean bean = (CheckeMobileValidatePassBean) msg.responsebean;
			SharedPreferences sharef = UserPrefenrence.getSharedPreferences(getActivity());
			SharedPreferences.Editor editor = sharef.edit();
			// commit writes synchronously. The text below is chosen from
			// MyApplication.getPref().pass rather than from the bean: 0 gives not certified, any
			// other value certified.
			editor.putInt("pass", bean.detail.pass);
			editor.commit();

			if (MyApplication.getPref().pass == 0) {
				// 未认证
				tv_phone_status.setText(getString(R.string.not_certified));
			} else {
				// 认证
				tv_phone_status.setText(getString(R.string.certified));
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Dispatches on the clicked view's id; an id with no case does nothing.
		switch (v.getId()) {
		case R.id.ll_account:
			intent = new Intent(getActivity(), LogoutActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_message:
			//消息设置
			intent = new Intent(getActivity(),MessageSwitchSettingActivity.class);
			startActivity(intent);
			break;

		case R.id.ll_message_setting:
			//语音播报设置
			intent = new Intent(getActivity(),MessageSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.address_management_ll:
			intent=new Intent(getActivity(), ManageAddressActivity.class);
			startActivity(intent);
			break;

		case R.id.ll_phone:
			// For the special username the approval screen is not opened and showDemoDialog runs
			// instead; 10100 is the request code that onActivityResult checks.
			if (! "13000000000".equalsIgnoreCase(MyApplication.getPref().username)) {
				startActivityForResult(new Intent(getActivity(), PhoneApproveActivity.class), 10100);
			}else {
				showDemoDialog();
			}



			break;
		case R.id.ll_bind_third_account:
			intent = new Intent(getActivity(), ManageThirdActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_pass://  修改密码
			// For the special username a notice dialog is shown; its positive button opens the
			// login screen and finishes the host activity.
			if ((! "13000000000".equalsIgnoreCase(MyApplication.getPref().username))) {
				intent = new Intent(getActivity(), ChangePassActivity.class);
				startActivity(intent);
			}else {
				OFAlertDialog dialog = new OFAlertDialog(getActivity());
				dialog.setTitles(R.string.notice);
				dialog.setMessage(getString(R.string.register_your_account));
				dialog.setPositiveButtonListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), NewLoginActivity.class);
						startActivity(intent);
						getActivity().finish();
					}
				});
				dialog.show();
			}
			break;
		case R.id.ll_person_info:// 个人信息
			// Same check and dialog as the password row, guarding the personal info screen.
			if ((! "13000000000".equalsIgnoreCase(MyApplication.getPref().username))) {
				intent = new Intent(getActivity(), EditPersonInfoActivity.class);
				startActivity(intent);
			}else {
				OFAlertDialog dialog = new OFAlertDialog(getActivity());
				dialog.setTitles(R.string.notice);
				dialog.setMessage(getString(R.string.register_your_account));
				dialog.setPositiveButtonListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), NewLoginActivity.class);
						startActivity(intent);
						getActivity().finish();
					}
				});
				dialog.show();
			}
			break;
		case R.id.ll_service:// 帮助与服务
			Intent cIntent = new Intent(getActivity(), HelpServiceActivity.class);
			// Passes the string "0" under requested_page_key for the help screen to read.
			cIntent.putExtra("requested_page_key", "0");
			startActivity(cIntent);
			break;
		case R.id.exit:
			// Sign-out: userId is read here, before the user preference file is cleared below.
			netPost("vehicleProperty", PackagePostData.signout(MyApplication.getPref().userId), OFBaseBean.class);
			SharedPreferences sharepre = UserPrefenrence.getSharedPreferences(getActivity());
			SharedPreferences.Editor editor = sharepre.edit();
			// Removes every key from the user preference file, including the pass flag saved in
			// uiSuccess.
			editor.clear();
			editor.commit();
			// Resets in-memory state as well: no default car and an empty message count map.
			MyApplication.setDefaultCar(null);
			MyApplication.messageCounts = new HashMap<>();

			// A second private preference file named depts is wiped the same way.
			SharedPreferences sp = getActivity().getSharedPreferences("depts", Context.MODE_PRIVATE);
			SharedPreferences.Editor deptsEditor = sp.edit();
			deptsEditor.clear();
			deptsEditor.commit();

			// Opens login with isBack false, then stops the XMPP service and finishes all
			// activities held by ActivityStack.
			Intent loginIntent = new Intent(getActivity(), NewLoginActivity.class);
			loginIntent.putExtra("isBack", false);
			startActivity(loginIntent);
			MyApplication app = ((MyApplication) getActivity().getApplication());
			app.stopXmppService();
			ActivityStack stack = ActivityStack.getActivityManager();
			stack.finishAllActivity();
			break;
		case R.id.about:
			Intent aboutIntent = new Intent(getActivity(), AboutActivity.class);
			startActivity(aboutIntent);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 10100 matches the phone approval request; any other request or result leaves the text as
		// the last check set it.
		if (requestCode == 10100 && resultCode == Activity.RESULT_OK) {
			tv_phone_status.setText(getString(R.string.certified));// 显示已经手机认证
		}
	}


	/**
	 * Dialog for the special username on the phone row; its button finishes every activity tracked
	 * by ActivityStack, then starts the login screen.
	 */
	private void showDemoDialog() {
		OFAlertDialog dialog = new OFAlertDialog(getActivity());
		dialog.setTitles(R.string.notice);
		dialog.setMessage(R.string.show_register_approve);
		dialog.setPositiveButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityStack.getActivityManager().finishAllActivity();
				Intent intent = new Intent(getActivity(), NewLoginActivity.class);
				startActivity(intent);
			}
		});
		dialog.show();
	}

	/**
	 * Voice broadcast setting row, bound in createView.
	 */
	private LinearLayout mLlVoliceSetting;
}

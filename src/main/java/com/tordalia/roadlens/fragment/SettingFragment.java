/*
 * Builds one radio button per CareyeVolumeType. Loader 0 then reads the Wi-Fi name, password and
 * volume from the camera and fills the views. Only after that read is a volume change sent; the
 * save button sends the typed password. Every write runs on loader 1 through send, and
 * SettingLoader adds the token from UserManager.
 */
package com.tordalia.roadlens.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tordalia.roadlens.Constants.CareyeVolumeType;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.CareyesSetting;
import com.tordalia.roadlens.manager.NetManager;
import com.tordalia.roadlens.manager.UserManager;

import java.util.HashMap;
import java.util.Map;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.BaseTaskLoader;
import xcoding.commons.ui.LoaderResult;
import xcoding.commons.ui.ToastManager;

/** 记录仪设置: the camera's volume and its Wi-Fi access point, read from the camera; each change is sent to it. */
public class SettingFragment extends BaseFragment {
	private RadioGroup volume;
	private TextView ssid;
	private EditText password;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_careyes_setting, container, false);
		volume = (RadioGroup) layout.findViewById(R.id.rg_volume);
		ssid = (TextView) layout.findViewById(R.id.tv_wifi_ssid);
		password = (EditText) layout.findViewById(R.id.et_wifi_pwd);
		for (CareyeVolumeType type : CareyeVolumeType.values()) {
			RadioButton rb = new RadioButton(getActivity());
			// Ids are the ordinal plus one so that each id is positive. onCheckedChanged maps back
			// by subtracting one: the third type gets id 3 and then values()[2].
			rb.setId(type.ordinal() + 1);
			// getContent is the label shown; getType is the value the camera uses.
			rb.setText(type.getContent());
			volume.addView(rb);
		}
		layout.findViewById(R.id.btn_save_wifi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the password is sent; the shown SSID is not changed.
				send(NetManager.SERVICE_CAREYES_SET_WIFI_AP_PWD, "password", password.getText().toString());
			}
		});
		// initLoader keeps a finished read across view rebuilds, unless BaseFragment.refresh has
		// destroyed loader 0.
		getLoaderManager().initLoader(0, null, new BaseLoaderCallbacks<CareyesSetting>() {
			@Override
			public Loader<LoaderResult<CareyesSetting>> onCreateLoader(int id, Bundle args) {
				return new SettingLoader(getActivity(), null, null, null);
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<CareyesSetting>> loader, CareyesSetting data, boolean refresh) {
				ssid.setText(data.ssid);
				password.setText(data.password);
				// The listener is removed while the camera's value is checked, so showing that
				// value does not send it back.
				volume.setOnCheckedChangeListener(null);
				for (CareyeVolumeType type : CareyeVolumeType.values()) {
					// A volume that matches no type leaves no button checked.
					if (type.getType().equals(data.volume)) {
						volume.check(type.ordinal() + 1);
					}
				}
				// No listener is set before the read succeeds, so taps before then send nothing.
				volume.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						send(NetManager.SERVICE_CAREYES_SET_VOLUME, "volume", CareyeVolumeType.values()[checkedId - 1].getType());
					}
				});
			}

			@Override
			protected void onLoadFailure(Loader<LoaderResult<CareyesSetting>> loader, Exception exception, boolean refresh) {
				ToastManager.showShort(getActivity(), Utilities.getExceptionMessage(exception));
			}
		});
		return layout;
	}

	/** Sends one setting to the camera on loader 1; a newer change replaces one still on its way. */
	private void send(final String path, final String field, final String value) {
		// Writes use id 1, so they never cancel the read on id 0.
		getLoaderManager().restartLoader(1, null, new BaseLoaderCallbacks<CareyesSetting>() {
			@Override
			public Loader<LoaderResult<CareyesSetting>> onCreateLoader(int id, Bundle args) {
				return new SettingLoader(getActivity(), path, field, value);
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<CareyesSetting>> loader, CareyesSetting data, boolean refresh) {
				// Shown whenever the post returns without throwing.
				ToastManager.showShort(getActivity(), R.string.reset_success);
			}

			@Override
			protected void onLoadFailure(Loader<LoaderResult<CareyesSetting>> loader, Exception exception, boolean refresh) {
				ToastManager.showShort(getActivity(), Utilities.getExceptionMessage(exception));
			}
		});
	}

	/** With no path, reads the volume and the Wi-Fi access point; else sets the field to the value. */
	static class SettingLoader extends BaseTaskLoader<CareyesSetting> {
		private final String path, field, value;

		SettingLoader(Context context, String path, String field, String value) {
			super(context);
			this.path = path;
			this.field = field;
			this.value = value;
		}

		@Override
		protected CareyesSetting loadInBackgroundImpl(boolean flag) throws Exception {
			Map<String, String> params = new HashMap<String, String>();
			// The token is fetched anew on every load.
			params.put("token", UserManager.getUser(getContext()).getToken());
			if (path != null) {
				// A write carries the token and exactly this one field.
				params.put(field, value);
				return NetManager.doCareyesPost(path, params, CareyesSetting.class);
			}
			// Two posts run in turn with the same token. If either throws, the whole read fails,
			// and only volume is taken from the second reply.
			CareyesSetting setting = NetManager.doCareyesPost(NetManager.SERVICE_CAREYES_GET_WIFI_AP_INFO, params, CareyesSetting.class);
			setting.volume = NetManager.doCareyesPost(NetManager.SERVICE_CAREYES_GET_VOLUME, params, CareyesSetting.class).volume;
			return setting;
		}

		@Override
		protected void onReleaseData(CareyesSetting data) {
		}
	}
}

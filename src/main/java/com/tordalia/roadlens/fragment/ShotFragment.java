/*
 * Loads the device's collision events from the cloud on loader 0 and, on success, fills the list
 * with one row per event. A failure shows a toast and leaves the list empty. The CarUnit argument
 * names the device and user, and every row gets both the picture and video placeholders.
 */
package com.tordalia.roadlens.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.roadlens.entity.FileListEntity;
import com.tordalia.roadlens.entity.HitEvent;
import com.tordalia.roadlens.manager.NetManager;
import com.tordalia.roadlens.view.dataholder.ShotRecordDataHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.BaseTaskLoader;
import xcoding.commons.ui.LoaderResult;
import xcoding.commons.ui.ToastManager;
import xcoding.commons.ui.adapterview.DataHolder;
import xcoding.commons.ui.adapterview.GenericAdapter;

/** The device's collision events with their pictures and clips. */
public class ShotFragment extends BaseFragment {
	private static boolean isSelectStatus = false;

	public static boolean isVisibility() {
		return isSelectStatus;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final ListView list = new ListView(getActivity());
		list.setId(R.id.lv_shot);
		// A CarUnit argument is required, because the loader reads its deviceId and userId.
		final CarUnit unit = (CarUnit) getSerializable();
		final DisplayImageOptions[] options = { Utilities.createDisplayImageOptions(R.drawable.picture_bg, true),
				Utilities.createDisplayImageOptions(R.drawable.video_bg, true) };
		// Id 0 is the one BaseFragment.refresh destroys, so a refresh fetches the events again.
		getLoaderManager().initLoader(0, null, new BaseLoaderCallbacks<FileListEntity>() {
			@Override
			public Loader<LoaderResult<FileListEntity>> onCreateLoader(int id, Bundle args) {
				return new HitEventLoader(getActivity(), unit);
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<FileListEntity>> loader, FileListEntity data, boolean refresh) {
				List<DataHolder> rows = new ArrayList<DataHolder>();
				for (HitEvent event : data.detail.events) {
					// No events give an empty adapter, not an error.
					rows.add(new ShotRecordDataHolder(event, options));
				}
				// Each success replaces any earlier adapter with a whole new one.
				list.setAdapter(new GenericAdapter(getActivity(), rows));
			}

			@Override
			protected void onLoadFailure(Loader<LoaderResult<FileListEntity>> loader, Exception exception, boolean refresh) {
				ToastManager.showShort(getActivity(), Utilities.getExceptionMessage(exception));
			}
		});
		return list;
	}

	static class HitEventLoader extends BaseTaskLoader<FileListEntity> {
		private final CarUnit unit;

		HitEventLoader(Context context, CarUnit unit) {
			super(context);
			this.unit = unit;
		}

		@Override
		protected FileListEntity loadInBackgroundImpl(boolean flag) throws Exception {
			Map<String, String> params = new HashMap<String, String>();
			params.put("deviceId", unit.deviceId);
			params.put("userId", unit.userId);
			// This is a cloud call, not a camera one; the reply is a SuperInfo that carries
			// detail.events.
			return NetManager.doPost(NetManager.CMD_CAR_COLLISION, params, FileListEntity.class);
		}

		@Override
		protected void onReleaseData(FileListEntity data) {
		}
	}
}

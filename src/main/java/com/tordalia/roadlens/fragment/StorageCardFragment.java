/*
 * Lists the camera card's photos and clips, one row per day. Loading starts when the view is
 * created while the page is already visible, or when the page becomes visible after it is resumed,
 * and only once a login token is stored. CardListLoader fetches the list in the background with
 * that token. On success the files are split into runs of equal date, one WonderfulDataHolder row
 * per run; on failure the error is shown as a toast.
 */
package com.tordalia.roadlens.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.CareyesFileList;
import com.tordalia.roadlens.entity.CareyesUser;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.manager.NetManager;
import com.tordalia.roadlens.manager.UserManager;
import com.tordalia.roadlens.view.dataholder.WonderfulDataHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.BaseTaskLoader;
import xcoding.commons.ui.LoaderResult;
import xcoding.commons.ui.ToastManager;
import xcoding.commons.ui.adapterview.DataHolder;
import xcoding.commons.ui.adapterview.GenericAdapter;

/**
 * The photos and clips on the camera's card, by day: loaded when its page shows and the device
 * login has given a token.
 */
public class StorageCardFragment extends BaseFragment {
	private ListView list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		list = new ListView(getActivity());
		list.setId(R.id.lv_storage_card);
		// Covers a page that is visible before its view exists; setUserVisibleHint alone misses
		// that case because the fragment is not resumed yet.
		if (getUserVisibleHint()) {
			load();
		}
		return list;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isResumed keeps this from running before onCreateView has made the list; the
		// visible-at-creation case is handled there.
		if (isVisibleToUser && isResumed()) {
			load();
		}
	}

	private void load() {
		CareyesUser user = UserManager.getUser(getActivity());
		// Without a token there is nothing to ask for, and the page stays empty until load runs
		// again.
		if (user == null || TextUtils.isEmpty(user.getToken())) {
			return;
		}
		// Index 0 is used for pictures and 1 for clips, each with its own placeholder drawable.
		final DisplayImageOptions[] options = { Utilities.createDisplayImageOptions(R.drawable.picture_bg, true),
				Utilities.createDisplayImageOptions(R.drawable.video_bg, true) };
		// Because the loader id is fixed and initLoader is used, a second load() reuses the
		// running or finished loader instead of starting a new request.
		getLoaderManager().initLoader(0, null, new BaseLoaderCallbacks<CareyesFileList>() {
			@Override
			public Loader<LoaderResult<CareyesFileList>> onCreateLoader(int id, Bundle args) {
				return new CardListLoader(getActivity());
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<CareyesFileList>> loader, CareyesFileList data, boolean refresh) {
				List<DataHolder> rows = new ArrayList<DataHolder>();
				ArrayList<FileResource> day = null;
				for (FileResource file : data.files) {
					// Every file keeps a reference to the whole list, not just to its day.
					file.fullFileResources = data.files;
					// Files are grouped by runs of equal date, so they must arrive sorted by day.
					// Dates A, A, B, A give three rows: [A, A], [B], [A]. An empty list gives no
					// rows.
					if (day == null || !TextUtils.equals(day.get(0).date, file.date)) {
						rows.add(new WonderfulDataHolder(day = new ArrayList<FileResource>(), options));
					}
					day.add(file);
				}
				list.setAdapter(new GenericAdapter(getActivity(), rows));
			}

			@Override
			protected void onLoadFailure(Loader<LoaderResult<CareyesFileList>> loader, Exception exception, boolean refresh) {
				ToastManager.showShort(getActivity(), Utilities.getExceptionMessage(exception));
			}
		});
	}

	static class CardListLoader extends BaseTaskLoader<CareyesFileList> {
		CardListLoader(Context context) {
			super(context);
		}

		@Override
		protected CareyesFileList loadInBackgroundImpl(boolean flag) throws Exception {
			CareyesUser user = UserManager.getUser(getContext());
			return NetManager.doCareyesPost(NetManager.SERVICE_CAREYES_VIDEO_LIST,
					Collections.singletonMap("token", user == null ? "" : user.getToken()), CareyesFileList.class);
		}

		@Override
		protected void onReleaseData(CareyesFileList data) {
		}
	}
}

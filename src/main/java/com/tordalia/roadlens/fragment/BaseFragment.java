/*
 * Subclasses override getRefreshTypes and onRefresh to react to refreshes, and keep their list
 * loader on id 0 so that refresh can drop it. The receiver is registered in onCreate and removed
 * in onDestroy, so it outlives the fragment's view. The Serializable argument rides in the
 * arguments Bundle, so it survives recreation.
 */
package com.tordalia.roadlens.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.tordalia.roadlens.VerticalActivity;
import com.tordalia.roadlens.manager.NetManager;

import java.io.Serializable;
import java.util.Arrays;

import xcoding.commons.ui.GenericActivity;

/**
 * Base of the road-lens fragments: readies NetManager, carries one Serializable argument, receives the refresh
 * broadcasts of GenericActivity.sendRefresh for the types of getRefreshTypes(), and rebuilds itself
 * on refresh().
 */
public class BaseFragment extends Fragment {
	private static final String ARG = "SERIALIZABLE";
	private BroadcastReceiver refreshReceiver;

	public void setSerializable(Serializable data) {
		// Reuses an existing Bundle so other arguments are kept. Call this before the fragment is
		// added, as VerticalActivity does.
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		args.putSerializable(ARG, data);
		setArguments(args);
	}

	public Serializable getSerializable() {
		return getArguments() == null ? null : getArguments().getSerializable(ARG);
	}

	/** Opens the portrait screen showing the fragment of a Constants.TYPE_FRAGMENT_* type. */
	public static void startVerticalActivity(Context ctx, String title, String fragmentType, Serializable extra) {
		Intent intent = new Intent(ctx, VerticalActivity.class);
		intent.putExtra(VerticalActivity.EXTRA_TITLE, title);
		intent.putExtra(VerticalActivity.EXTRA_TYPE, fragmentType);
		intent.putExtra(VerticalActivity.EXTRA_DATA, extra);
		ctx.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NetManager.init(getActivity());
		// The types are read once here; types returned later are never seen.
		final String[] types = getRefreshTypes();
		if (types != null && types.length > 0) {
			refreshReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String type = intent.getStringExtra(GenericActivity.EXTRA_REFRESH_TYPE);
					// A broadcast whose type is missing or not listed is ignored.
					if (Arrays.asList(types).contains(type)) {
						onRefresh(type, intent.getBundleExtra(GenericActivity.EXTRA_REFRESH_BUNDLE));
					}
				}
			};
			// Broadcasts can arrive while no view exists, so onRefresh must cope with that, as
			// DownloadedFragment does by checking its adapter.
			LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, new IntentFilter(GenericActivity.ACTION_REFRESH));
		}
	}

	@Override
	public void onDestroy() {
		if (refreshReceiver != null) {
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
		}
		super.onDestroy();
	}

	protected String[] getRefreshTypes() {
		return null;
	}

	protected void onRefresh(String refreshType, Bundle bundle) {
	}

	/** Rebuilds the view and loads again: the list loader (id 0 in these fragments) starts anew. */
	public void refresh() {
		if (!isAdded() || getFragmentManager() == null) {
			return;
		}
		// Without this, the rebuilt view's initLoader(0) would get the old loader and its cached
		// result instead of loading again.
		getLoaderManager().destroyLoader(0);
		// Detach and attach destroy the view and rebuild it through onCreateView. Allowing state
		// loss lets this run after state is saved, at the risk that the change is lost.
		getFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
	}
}

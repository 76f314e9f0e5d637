/*
 * Shows one guide page, with the background drawable and page number taken from the arguments that
 * newInstance sets. On page 4 the picture becomes tappable, and a tap opens NewLoginActivity and
 * finishes the hosting activity.
 */
package com.tordalia.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.zhihuichelian.R;

public class NewPagerFragment extends BaseFragment {

	int bgDrawer;

	int pageNo;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Arguments are read without a null check, so the fragment needs the bundle that
		// newInstance builds; a missing key reads as 0.
		bgDrawer = getArguments().getInt("page");
		pageNo = getArguments().getInt("pageNo");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_layout_page_guide, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A drawable of 0 leaves the page bare and without a click handler, even on page 4.
		if (bgDrawer != 0) {
			findView(R.id.picture).setBackgroundResource(bgDrawer);
			if (pageNo == 4) {
				findView(R.id.picture).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().startActivity(new Intent(getActivity(), NewLoginActivity.class));
						getActivity().finish();
					}
				});
			}
		}
	}

	public static NewPagerFragment newInstance(int bgDrawer, int pageNo) {
		NewPagerFragment newPagerFragment = new NewPagerFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("page", bgDrawer);
		bundle.putInt("pageNo", pageNo);
		newPagerFragment.setArguments(bundle);
		return newPagerFragment;
	}
}

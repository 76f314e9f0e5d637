/*
 * Hosts a two-tab pager, a news page and an exclusive 4S page, inside the action bar provided by
 * BaseFragment. onCreateView inflates the layout, and onViewCreated calls initView to bind the
 * pager to a child-fragment adapter and to the action bar's TabLayout. onActivityCreated then
 * styles the action bar and registers with EventBus. A page-change listener swaps the action bar's
 * right button for each tab, and car-change events rerun the action bar's car setup until
 * onDestroyView unregisters.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordalia.app.ui.activity.FourSActivity;
import com.tordalia.app.ui.activity.MyActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.interf.IActionCarBtn;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.zhihuichelian.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class NewsAnd4SFragment extends BaseFragment implements IActionBarCarItem,IActionCarBtn {

	/**
	 * Indexed by adapter position for tab titles, and its length is also the page count. It must
	 * stay equal to the two fragments the adapter builds, or getItem would run past the list.
	 */
	public static int[] title = new int[]{R.string.news,R.string.four_s};
	private NewsAnd4SAdapter adapter;
	private ViewPager vViewPager;
	private TabLayout mIndicator;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_maincontrol, container, false);
		return view;
	}

	/**
	 * Runs from onViewCreated, so it precedes onActivityCreated; the left button is hidden here
	 * and hidden again there.
	 */
	private void initView(View v) {
		vViewPager = (ViewPager)findView(v, R.id.viewPager);
		mActionBar.getTitle().setVisibility(View.GONE);
		mActionBar.getLeftBtn().setVisibility(View.GONE);
		mIndicator = mActionBar.getTabLayout();
		mIndicator.setVisibility(View.VISIBLE);
		// The child fragment manager ties the tab fragments to this fragment's lifecycle rather
		// than the activity's.
		adapter = new NewsAnd4SAdapter(getChildFragmentManager());
		vViewPager.setAdapter(adapter);
		// setupWithViewPager builds one tab per page from getPageTitle and keeps tab selection and
		// page selection in step.
		mIndicator.setupWithViewPager(vViewPager);

		vViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(final int position) {
				// Each selection replaces the right button: page 0 gets the settings icon that
				// opens MyActivity, and page 1 gets a map icon. Any other position leaves the
				// button as it was.
				if(position==0){
					setRightImageBtn(com.tordalia.oxygen.R.drawable.common_nav_setting_selector, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(getActivity(),MyActivity.class);
							startActivity(intent);
						}
					});
				}else if(position==1){
					setRightImageBtn(R.drawable.icon_map, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// position is captured from onPageSelected, so it is 1 here. The
							// lookup and type check mean FourSActivity starts only when the second
							// page holds an ExclusiveFourFragment, and it starts with an empty
							// Bundle of extras.
							Fragment fragment=adapter.fragmentlist.get(position);
							if(fragment!=null && fragment instanceof ExclusiveFourFragment){
								ExclusiveFourFragment exclusiveFourFragment=(ExclusiveFourFragment) fragment;
								Intent intent = new Intent(getActivity(), FourSActivity.class);
								Bundle bundle =new Bundle();
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * 切换车辆回调
	 * 
	 * @param carInfo
	 */
	@Override
	public void actionCarItem(CarInfo carInfo) {

	}

	/**
	 * Reruns the action bar's car setup with this fragment as the callback, so the car widgets
	 * follow the changed car.
	 */
	public void onEventMainThread(UpdateCarChangeEvent event) {
		Logs.d(TAG, "UpdateCarChangeEvent");
		mActionBar.showCar(this);
		mActionBar.setCarBtnIcon();
		mActionBar.setBarCar(this);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActionBar.setRightImageBackground();
		// ViewPager does not report onPageSelected for the page shown first, so the settings
		// button for page 0 is set here directly.
		setRightImageBtn(com.tordalia.oxygen.R.drawable.common_nav_setting_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),MyActivity.class);
				startActivity(intent);
			}
		});
		// Registration lets EventBus deliver UpdateCarChangeEvent to onEventMainThread on the main
		// thread, while the view exists: onDestroyView unregisters.
		EventBus.getDefault().register(this);
		mActionBar.setBackgroundColor(getResources().getColor(zxc.com.gkdvr.R.color.black));
		mActionBar.getLeftBtn().setVisibility(View.GONE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	/**
	 * Builds both page fragments once in its constructor, and getItem hands back those same
	 * instances.
	 */
	private class NewsAnd4SAdapter extends FragmentPagerAdapter {
		List<Fragment> fragmentlist = new ArrayList<>();

		public NewsAnd4SAdapter(FragmentManager fm) {
			super(fm);
			fragmentlist.add(new NewsFragment());
			fragmentlist.add(new ExclusiveFourFragment());
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes notifyDataSetChanged treat every page as changed
			// instead of keeping its current position.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Position 1, for example, reads R.string.four_s.
			return getResources().getString(title[position]);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentlist.get(position);
		}

		@Override
		public int getCount() {
			return title.length;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick() {

	}
}

/*
 * Hosts a bottom tab bar whose tabs each show one fragment in a shared container. Subclasses call
 * addTab for each tab, and then setup. setup builds one equal-width TabBarButton per tab in
 * mbottomTab and shows the tab at selectTabIndex. A click, or setCurrentTab, goes through
 * tabChangeIndex, which moves the indicator and calls selectCurrentTab. That method hides the old
 * fragment, adds or re-shows the new one, and commits at once. Fragments that implement
 * TabListener are told when their tab stops and when it starts.
 */
package com.tordalia.client.ui.tab;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.ui.activity.ThreeShareActivity;
import com.tordalia.zhihuichelian.R;

import java.util.ArrayList;

public class TabFragmentActivity extends ThreeShareActivity {
	public interface TabListener {
		public void onTabStart(Activity aty);

		public void onTabStop();
	}

	/**
	 * A zero duration makes the indicator jump, and setFillAfter keeps it at the new offset.
	 */
	private static final long TAB_INDICATOR_ANIM_TIME = 0;
	private ImageView mTabIndicator;
	private RadioGroup mbottomTab;
	private int mContentViewID;
	/**
	 * A tab's position in this list is its index, and setup also uses it as its button's view id.
	 */
	private ArrayList<TabInfo> mTabList = new ArrayList<TabInfo>();
	private int mItemwidth;
	public class TabInfo {
		public TabInfo(String tag, String tilte, int iconIdnormal,
				int iconIdpress, Class<?> cls, Bundle bundle) {
			this.tag = tag;
			this.clss = cls;
			this.bundle = bundle;
			this.iconIdnormal = iconIdnormal;
			this.iconIdpress = iconIdpress;
			this.title = tilte;
		}

		public String tag;
		public final Class<?> clss;
		public final Bundle bundle;
		public int iconIdnormal;
		public int iconIdpress;
		public String title;
		public Fragment fragment;
	}

	private int selectTabIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getActivityManager().addActivity(this);
		setContentView(R.layout.tabbar_main);
		mContentViewID = R.id.tabcontainer;
		mbottomTab = (RadioGroup) findViewById(R.id.tabradiogroup);
		mTabIndicator = (ImageView)findViewById(R.id.tabindicator);
	}

	public void addTab(String tag, String title, int iconIdnormal,
			int iconIdpress, Class<?> clss, Bundle bundle) {
		TabInfo info = new TabInfo(tag, title, iconIdnormal, iconIdpress, clss,
				bundle);
		// A fragment already registered under this tag, as after recreation, is reused and
		// detached so it is not shown beside the selected tab; selecting it attaches it again.
		info.fragment = getSupportFragmentManager().findFragmentByTag(
				info.tag);
		if (info.fragment != null && !info.fragment.isDetached()) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.detach(info.fragment);
			ft.commit();
		}
		mTabList.add(info);
	}
	
	/**
	 * This is the indicator's current X offset in pixels, relative to its laid-out spot under tab
	 * 0.
	 */
	int startLeft;

	public void setup() {
		if (mTabList.size() == 0)
			return;
		mbottomTab.removeAllViews();
		int window_width = getResources().getDisplayMetrics().widthPixels;
		// Every tab gets the same width, for example 1080 px / 4 tabs = 270. The remainder of the
		// integer division is dropped.
		mItemwidth = window_width / mTabList.size();
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mItemwidth, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		mTabIndicator.setLayoutParams(rl);
		for (int i = 0; i < mTabList.size(); i++) {
			TabInfo info = mTabList.get(i);
			TabBarButton view = new TabBarButton(this);
			android.widget.RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(mItemwidth, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			// The id is the tab's index, and the click listener passes it on to tabChangeIndex.
			view.setId(i);
			view.setImageDrawables(info.title, info.iconIdnormal,
					info.iconIdpress);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tabChangeIndex(v.getId());
				}
			});
			mbottomTab.addView(view,lp);
		}
		// selectTabIndex starts at 0 here, so the first tab's fragment is created on this call.
		mbottomTab.check(selectTabIndex);
		selectCurrentTab(selectTabIndex);
	}

	private void tabChangeIndex(int index) {
		// Choosing the tab that is already current does nothing, so its fragment is not reloaded.
		if(selectTabIndex!=index){
			// For example, index 2 with 270 px items gives endLeft 540. The slide runs from the
			// previous startLeft.
			int endLeft =  mItemwidth*index;
			TranslateAnimation animation = new TranslateAnimation(startLeft, endLeft, 0, 0);
			startLeft = endLeft;
			animation.setDuration(TAB_INDICATOR_ANIM_TIME);//动画持续时间
			animation.setFillAfter(true);
			mTabIndicator.startAnimation(animation);
			selectCurrentTab(index);
		}
	}
	
	/**
	 * Marks the radio button first. For the current index, tabChangeIndex then does nothing.
	 */
	public void setCurrentTab(int index) {
		mbottomTab.check(index);
		tabChangeIndex(index);
	}

	private void selectCurrentTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// This reads the old tab, because selectTabIndex only changes after the commit. For the
		// same reason, getCurrentTabInfo on the next line still returns the outgoing tab.
		TabInfo lastinfo = mTabList.get(selectTabIndex);
		TabInfo info = mTabList.get(index);
		
		if(getCurrentTabInfo().fragment instanceof TabListener){
			((TabListener)getCurrentTabInfo().fragment).onTabStop();
		}
		if (lastinfo != null && lastinfo.fragment != null) {
			ft.hide(lastinfo.fragment);
		}

		if (info != null) {
			if (info.fragment == null) {
				info.fragment = Fragment.instantiate(this, info.clss.getName(),
						info.bundle);
				ft.add(mContentViewID, info.fragment, info.tag);
			} else {
				// A fragment detached by addTab after recreation gets its view back here.
				ft.attach(info.fragment);
				ft.show(info.fragment);
			}
		}
		
		// This subclass hook runs while the transaction is still uncommitted.
		TabOnChange(index);
		
		ft.commit();
		// Runs the commit at once, so the add or show has taken effect before onTabStart is called
		// below.
		getSupportFragmentManager().executePendingTransactions();
		selectTabIndex = index;
		
		// selectTabIndex is updated now, so this is the incoming tab.
		if(getCurrentTabInfo().fragment instanceof TabListener){
			((TabListener)getCurrentTabInfo().fragment).onTabStart(this);
		}
		
	}

	public void TabOnChange(int index){
		
	}
	
	/**
	 * Like getCurrentTabInfo, this throws IndexOutOfBoundsException for an index outside the
	 * registered tabs.
	 */
	protected TabInfo getTabInfoBy(int index) {
		return mTabList.get(index);
	}

	protected TabInfo getCurrentTabInfo() {
		return mTabList.get(selectTabIndex);
	}

	public int getCotentViewId() {
	    return mContentViewID;
	}
}

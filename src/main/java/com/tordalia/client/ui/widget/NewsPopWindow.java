/*
 * Shows one news item as a popup, with an image and a title. Tapping the image opens a web page
 * for the item, posts a "viewed" event and dismisses the popup. Tapping close posts a "not viewed"
 * event and shrinks the image layout toward the lower screen area before dismissing. Responses to
 * the posted events are not acted on, because all the network callbacks are empty.
 */
package com.tordalia.client.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CmsLatestInfoBean;
import com.tordalia.app.bean.CmsLatestInfoBean.Detail;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.box.InsureWebActivity;
import com.tordalia.network.NetWorkHelp;
import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewsPopWindow extends BasePopUpWindow implements OnClickListener, NetWorkHelpInterf {

	ImageView vImageView,vCloseImg;
	TextView vTitle;
	View vLayout;
	NetWorkHelp netHelp;
	CmsLatestInfoBean.Detail mData;
	
	public NewsPopWindow(Activity aty) {
		super(aty);
		// NetWorkHelp is created after super, so initView, which runs inside the super
		// constructor, cannot use it.
		netHelp = new NetWorkHelp(aty, this);
	}

	@Override
	protected int getAnimation() {
		// A PopupWindow animation style of 0 means no window animation. The close effect is done
		// by animationLayout instead.
		return 0;
	}

	@Override
	protected View getContentView() {
		return LayoutInflater.from(getActivity()).inflate(R.layout.layout_news_window, null, false);
	}

	@Override
	public void onDismiss() {

	}
	/**
	 * Shared by all instances. img_defult is shown while loading and for an empty URL, and images
	 * are cached in memory and on disk.
	 */
	protected static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.img_defult).showImageForEmptyUri(R.drawable.img_defult).cacheInMemory()
			.cacheOnDisc().build();
	/**
	 * This must be called before close is tapped, because onClick passes mData on, and
	 * cmsSuspensionEvent reads its infoId.
	 */
	public void setData(final Detail data) {
		mData = data;
		ImageLoader.getInstance().displayImage(data.largeImgUrl, vImageView,
				options);
		vTitle.setText(data.infoTitle);
		vImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), InsureWebActivity.class);
				intent.putExtra("title", getActivity().getString(R.string.news));
				intent.putExtra("url", data.infoUrl);
				getActivity().startActivity(intent);
				cmsSuspensionEvent(true, data);
				dissmiss();
			}
		});
	}

	private void cmsSuspensionEvent(boolean checkNews, Detail data) {
		// checkNews is true for an image tap and false for close.
		String params = PackagePostData.cmsSuspensionEvent(data.infoId, checkNews);
		netHelp.netPost("pop", "chat_userSearch", MyApplication.APP_URL, params, OFBaseBean.class);
	}
	int widthOffset,heightOffset;
	@Override
	protected void initView(View view) {
		// For example, 1080 px wide gives 1080 / 2 / 4 = 135. If dimen_50 resolves to 150 px, a
		// 1920 px screen gives heightOffset 1770.
		widthOffset = getActivity().getResources().getDisplayMetrics().widthPixels / 2 / 4;
		heightOffset = getActivity().getResources().getDisplayMetrics().heightPixels - getActivity().getResources().getDimensionPixelOffset(R.dimen.dimen_50);
		
		vImageView = (ImageView) view.findViewById(R.id.imageview);
		vTitle = (TextView) view.findViewById(zxc.com.gkdvr.R.id.title);
		vLayout = view.findViewById(R.id.image_layout);
		vCloseImg = (ImageView) view.findViewById(R.id.close_img);
		vCloseImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.close_img) {
			cmsSuspensionEvent(false, mData);
			animationLayout();
		}
	}

	AnimatorSet set;

	private void animationLayout() {
		// The set is built only once, so after the first close tap later taps do not restart the
		// animation.
		if (set == null) {
			set = new AnimatorSet();
			int[] Location = new int[2];
			// For example, with the layout's top at 600 and heightOffset 1770, it moves down 1170
			// px while shrinking to nothing.
			vLayout.getLocationOnScreen(Location);
			ObjectAnimator animatorX = ObjectAnimator.ofFloat(vLayout, "TranslationX", 0f,
					widthOffset);
			ObjectAnimator animatorY = ObjectAnimator.ofFloat(vLayout, "TranslationY", 0f,
					heightOffset - Location[1]);
			ObjectAnimator animatorScalex = ObjectAnimator.ofFloat(vLayout, "scaleX", 1f, 0f);
			ObjectAnimator animatorScaley = ObjectAnimator.ofFloat(vLayout, "scaleY", 1f, 0f);
			set.setDuration(500);
			set.playTogether(animatorX, animatorY, animatorScalex, animatorScaley);
			set.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationStart(Animator animation) {
					// Hides the close button so it cannot be tapped again while the layout
					// shrinks.
					vCloseImg.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					dissmiss();
				}
			});
			set.start();
		}
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {

	}

	@Override
	public void uiError(OFNetMessage netMessage) {

	}

	@Override
	public void uiFailure(OFNetMessage netMessage) {

	}

	@Override
	public void uiFinish(OFNetMessage netMessage) {

	}

	@Override
	public void InterruptNet(String threadname) {

	}
}

/*
 * Base for popups that fill the screen. Subclasses supply the content view and the animation
 * style, and get a focusable PopupWindow that reports its dismissal to their onDismiss.
 * showLocation anchors it below a view, with optional offsets.
 */
package com.tordalia.client.ui.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

/**
 * @ClassName: BasePopUpWindow
 * @Description: 基类弹出框
 */
public abstract class BasePopUpWindow implements OnDismissListener {
	Activity aty;
	protected PopupWindow popupWindow;

	public BasePopUpWindow(Activity aty) {
		this.aty = aty;
		// getContentView and initView run inside this constructor. At that point a subclass's
		// field initializers and constructor body have not run yet.
		View view = getContentView();
		initView(view);
		popupWindow = new PopupWindow(view);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(getAnimation());
		popupWindow.setOnDismissListener(this);
	}

	protected void initView(View view) {
	}

	protected Activity getActivity() {
		return aty;
	}

	protected void dissmiss() {
		popupWindow.dismiss();
	}

	public void showLocation(View view) {
		showLocation(view, 0, 0);
	}

	public void showLocation(View view, int x, int y) {
		popupWindow.showAsDropDown(view, x, y);
	}

	protected abstract View getContentView();

	protected abstract int getAnimation();
}

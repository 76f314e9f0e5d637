/*
 * A custom header bar inflated into this LinearLayout. It has a checkable title, a left image
 * button and a right area. The right area shows either a text button or an image button, each with
 * its own listener. The title can be set from XML attributes or through the setTitles overloads,
 * and reset clears the right area and the title's listeners.
 */
package com.tordalia.client.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tordalia.zhihuichelian.R;

/**
 * 自定义ActionBar 头部
 */
@SuppressLint("Recycle")
public class ChatActionBar extends LinearLayout {

	CheckBox vTxt_tilte;
	ImageButton vRImageBtn, vLBtn, vImgRBtn;
	Button vRbtn;
	View vLeftView, vRightView;

	public ChatActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.actionbartitle, this);
		initView();
		// The title comes from the styled attributes. It is set only when non-empty, so otherwise
		// the layout's own text stays.
		TypedArray a = context.obtainStyledAttributes(attrs, com.apai.xfinder4personal.R.styleable.ActionBar);

		String title = a.getString(28);
		if (!TextUtils.isEmpty(title)) {
			vTxt_tilte.setText(title);
		}
	}

	private void initView() {
		// Only vLBtn is null-checked later. The other views are used directly, so the inflated
		// layout must contain them.
		vTxt_tilte = (CheckBox) findViewById(com.tordalia.network.R.id.actionbar_title);
		vLeftView = findViewById(com.tordalia.network.R.id.actionbar_left);
		vRightView = findViewById(com.tordalia.network.R.id.actionbar_rigth);
		vRbtn = (Button) findViewById(com.tordalia.network.R.id.actionbar_rigth_btn);
		vImgRBtn = (ImageButton) findViewById(com.tordalia.network.R.id.actionbar_refresh_btn);
		vLBtn = (ImageButton) findViewById(com.tordalia.network.R.id.actionbar_left_btn);
		vRImageBtn = (ImageButton) findViewById(com.tordalia.network.R.id.actionbar_right_ibtn);
	}

	public void setTitles(int stringId) {
		vTxt_tilte.setText(stringId);
	}
	public void setTitles(String s){
		vTxt_tilte.setText(s);
	}
	/**
	 * The title is a CheckBox. This lets it act as a toggle, with a background resource for its
	 * states and a listener for check changes.
	 */
	public void setTitles(int sid, int resid, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		vTxt_tilte.setText(sid);
		vTxt_tilte.setBackgroundResource(resid);
		vTxt_tilte.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	/**
	 * CompoundButton calls the listener set by setTitles when this changes the state.
	 */
	public void setTitlesChecked(boolean isChecked) {
		vTxt_tilte.setChecked(isChecked);
	}

	public void setLeftOnclickListener(View.OnClickListener l) {
		if (vLBtn != null) {
			vLBtn.setOnClickListener(l);
		}
	}

	/**
	 * The text button and the image button share the right area: showing one hides the other.
	 */
	public void setRightOnclickListener(int stringId, View.OnClickListener l) {
		vRightView.setVisibility(View.VISIBLE);
		vRbtn.setVisibility(View.VISIBLE);
		vRImageBtn.setVisibility(View.GONE);
		vRbtn.setText(stringId);
		vRbtn.setOnClickListener(l);
	}
	
	public void setRightOnclickListener(String s, View.OnClickListener l){
		vRightView.setVisibility(View.VISIBLE);
		vRImageBtn.setVisibility(View.GONE);
		vRbtn.setVisibility(View.VISIBLE);
		vRbtn.setText(s);
		vRbtn.setOnClickListener(l);
	}

	/**
	 * The image counterpart of setRightOnclickListener. It shows vRImageBtn and hides vRbtn.
	 */
	public void setImgRightOnclickListener(int resId, View.OnClickListener l) {
		vRightView.setVisibility(View.VISIBLE);
		vRImageBtn.setVisibility(View.VISIBLE);
		vRbtn.setVisibility(View.GONE);
		vRImageBtn.setImageResource(resId);
		vRImageBtn.setOnClickListener(l);
	}

	/**
	 * The listeners on the left button and on the right image button stay set.
	 */
	public void reset() {
		vRightView.setVisibility(View.GONE);
		vRbtn.setOnClickListener(null);
		vTxt_tilte.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		vTxt_tilte.setOnClickListener(null);
		vTxt_tilte.setOnCheckedChangeListener(null);
	}

}

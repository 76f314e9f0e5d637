/*
 * Shows a number of at most five characters across five TextViews, one character each, padded on
 * the left with zeros.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.zhihuichelian.R;

public class PointsLinearLayout extends LinearLayout {

	private TextView tv_0,tv_1,tv_2,tv_3,tv_4;
	
	public PointsLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.point_layout,this,true);
		 
		  tv_0 = (TextView) findViewById(R.id.tv_0);
		  tv_1 = (TextView) findViewById(R.id.tv_1);
		  tv_2 = (TextView) findViewById(R.id.tv_2);
		 tv_3 = (TextView) findViewById(R.id.tv_3);
		 tv_4 = (TextView) findViewById(R.id.tv_4);
	}

	/**
	 * Strings longer than five characters become 99999, and shorter ones are padded, so "42" shows
	 * as 0 0 0 4 2. The characters are not checked to be digits, and point must not be null.
	 */
	public void setValue(String point) {
		if(point.length()>5){
			point="99999";
		}
		String zeros = "00000";
		point = zeros.substring(0, 5 - point.length()) + point;
		char[] points = point.toCharArray();
		tv_0.setText(points[0] + "");
		tv_1.setText(points[1] + "");
		tv_2.setText(points[2] + "");
		tv_3.setText(points[3] + "");
		tv_4.setText(points[4] + "");
	}
	
	
}

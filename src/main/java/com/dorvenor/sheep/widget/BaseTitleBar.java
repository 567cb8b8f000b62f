/*
 * Title bar layout whose slots are bound to child views once XML inflation ends, then shown on
 * demand. onFinishInflate calls init, which fills eight fields by id. Until then every field is
 * null, so the setters work only after inflation. Each setter gives one slot its text or image, a
 * listener and visibility. reset hides every slot again.
 */
package com.dorvenor.sheep.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvenor.sheep.R;
import com.dorvenor.sheep.common.utils.StringUtils;

public class BaseTitleBar extends RelativeLayout{
	
	public TextView left1;
	public TextView right1;
	public TextView right2;
	public TextView title;
	public TextView left_back;
	public ImageView btn_img_left_1;
	public ImageView btn_img_right_1;
	public ImageView btn_img_right_2;

	public BaseTitleBar(Context context) {
		super(context);
	}
	
	public BaseTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}
	
	public void init() {
		// findViewById searches this layout's children; each cast assumes that id is a TextView or
		// ImageView, and an id absent from the layout leaves its field null.
		left1 = (TextView) findViewById(R.id.btn_left_1);
		right1 = (TextView) findViewById(R.id.btn_right_1);
		right2 = (TextView) findViewById(R.id.btn_right_2);
		title = (TextView) findViewById(R.id.txt_title);
		left_back = (TextView) findViewById(R.id.btn_left_back);
		btn_img_left_1 = (ImageView) findViewById(R.id.btn_img_left_1);
		btn_img_right_1 = (ImageView) findViewById(R.id.btn_img_right_1);
		btn_img_right_2 = (ImageView) findViewById(R.id.btn_img_right_2);
	}
	
	/**
	 * Text, listener and visibility are set together, so a slot hidden by reset comes back with
	 * its new handler in one call.
	 */
	public void setLeftBackButton(String text, OnClickListener listener) {
		left_back.setText(text);
		left_back.setOnClickListener(listener);
		left_back.setVisibility(VISIBLE);
	}
	
	public void setLeft1Button(String text, OnClickListener listener) {
		left1.setText(text);
		left1.setOnClickListener(listener);
		left1.setVisibility(VISIBLE);
	}
	
	public void setRight1Button(String text, OnClickListener listener) {
		right1.setText(text);
		right1.setOnClickListener(listener);
		right1.setVisibility(VISIBLE);
	}
	
	public void setRight2Button(String text, OnClickListener listener) {
		right2.setText(text);
		right2.setOnClickListener(listener);
		right2.setVisibility(VISIBLE);
	}
	
	/**
	 * Icon slots are separate ImageViews from the text slots, so a text and an icon button can
	 * show on the same side.
	 */
	public void setRightIcon1Button(int resId, OnClickListener listener) {
		btn_img_right_1.setImageResource(resId);
		btn_img_right_1.setOnClickListener(listener);
		btn_img_right_1.setVisibility(VISIBLE);
	}
	
	public void setLeftIcon1Button(int resId, OnClickListener listener) {
		btn_img_left_1.setImageResource(resId);
		btn_img_left_1.setOnClickListener(listener);
		btn_img_left_1.setVisibility(VISIBLE);
	}
	
	public void setRightIcon2Button(int resId, OnClickListener listener) {
		btn_img_right_2.setImageResource(resId);
		btn_img_right_2.setOnClickListener(listener);
		btn_img_right_2.setVisibility(VISIBLE);
	}
	
	public void setCenterTitle(String titleString) {
		// Null or empty input returns early, keeping the previous title and its visibility.
		if (StringUtils.isEmpty(titleString))
			return;
		title.setText(titleString);
		title.setVisibility(VISIBLE);
	}
	
	public void setBackgroundColor(String color) {
		// Color.parseColor takes strings such as "#FF0000" and throws IllegalArgumentException on
		// unparsable ones.
		setBackgroundColor(Color.parseColor(color));
	}
	
	public void reset(){
		// Only these four labels get their text cleared, but all eight slots become GONE and take
		// no space.
		left1.setText("");
		right1.setText("");
		right2.setText("");
		title.setText("");
		
		left1.setVisibility(GONE);
		right1.setVisibility(GONE);
		right2.setVisibility(GONE);
		title.setVisibility(GONE);
		btn_img_right_1.setVisibility(GONE);
		btn_img_right_2.setVisibility(GONE);
		left_back.setVisibility(GONE);
		btn_img_left_1.setVisibility(GONE);
	}
	
}

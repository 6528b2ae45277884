/*
 * An icon button with a label, used from XML layouts. It inflates plugin_quick_entrance_item, sets
 * its image and text from the QuickEntranceItem styleable attributes, and offers setters to change
 * both later.
 */
package com.zenrarix.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrarix.app.R;

public class QuickEntranceItem extends LinearLayout{

	public ImageView  	btnImage;
	public TextView		btnName;
	private View mView;

	private Drawable    drawable;
	private String      name;

	public QuickEntranceItem(Context context,AttributeSet attrs) {
		super(context,attrs);

		mView = View.inflate(context, R.layout.plugin_quick_entrance_item, null);
		// -1 by -1 makes the inflated content fill this layout in both directions.
		addView(mView,-1,-1);

		this.btnImage = (ImageView) mView.findViewById(R.id.btnImage);
		this.btnName = (TextView) mView.findViewById(R.id.btnName);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.QuickEntranceItem);

		// index 1: button name, index 0: button image
		this.name = (typedArray.getString(1));
		this.drawable = (typedArray.getDrawable(0));

		// The TypedArray is recycled only after both values have been read from it, since it may
		// not be used after recycle.
		typedArray.recycle();
		btnImage.setImageDrawable(drawable);
		btnName.setText(name);
	}

	/**
	 * Both setters change only the shown views. The drawable and name fields keep the values read
	 * from XML.
	 */
	public void setImageDrawable(Drawable drawable) {
		this.btnImage.setImageDrawable(drawable);
	}

	public void setName(String name) {
		this.btnName.setText(name);
	}


}

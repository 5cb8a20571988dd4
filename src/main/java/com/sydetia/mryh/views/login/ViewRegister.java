/*
 * Inflates the register layout into itself and adds no behaviour; the one-argument constructor
 * passes null attributes.
 */
package com.sydetia.mryh.views.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.sydetia.mryh.R;

public class ViewRegister extends RelativeLayout {
	public ViewRegister(Context context) {
		this(context,null);
		
	}
	
	public ViewRegister(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.view_register_view, this);
	}

	
}

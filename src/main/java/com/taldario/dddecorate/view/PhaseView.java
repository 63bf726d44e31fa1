/*
 * Inflates phase_layout into this LinearLayout and keeps the Phase it was given; no view in the
 * layout is filled from that Phase.
 */
package com.taldario.dddecorate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.mode.Phase;

public class PhaseView extends LinearLayout{
	private Phase phase;
	private View mRootView;
	
	public PhaseView(Context context, AttributeSet attrs, Phase phase){
		super(context, attrs);
		this.phase = phase;
		// Passing this as root attaches the inflated views straight to this layout.
		mRootView = LayoutInflater.from(context).inflate(R.layout.phase_layout, this);
		
	}
}

/*
 * Shows the widget_empty_fragment layout. If a listener was set before the view was created, it is
 * attached to frame_empty and hasListener is set to true. code is the class's full name and is
 * used as its tag and for reflective creation.
 */
package com.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.ddlibrary.R;

/**
 * 空界面
 * 
 */
public class EmptyFragment extends AbstractBaseFragment {
	
	public static final String code = "com.widget.fragment.EmptyFragment";

	private View emptyView;
	private View.OnClickListener onclick;
	
	public boolean hasListener = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the container's layout params are not applied to the
		// root.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.widget_empty_fragment,null);
		init(view);
		return view;
	}

	/**
	 * 设置空监听器
	 */
	public void setEmptyListener(View.OnClickListener onclick) {
		this.onclick = onclick;
	}

	@Override
	public void initView(View contentView) {
		emptyView = contentView.findViewById(R.id.frame_empty);
	}
	
	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		// A listener set after the view exists is stored but never attached.
		if(onclick != null){
			emptyView.setOnClickListener(onclick);
			// hasListener turns true only once a listener is actually on the view.
			hasListener = true;
		}
	}
}

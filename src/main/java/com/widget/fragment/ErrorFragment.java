/*
 * Shows the widget_error_fragment layout. If a listener was set before the view was created, it is
 * attached to frame_error and hasListener is set to true. code is the class's full name and is
 * used as its tag and for reflective creation.
 */
package com.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.ddlibrary.R;

/**
 * 错误界面
 * 
 */
public class ErrorFragment extends AbstractBaseFragment {
	
	public static final String code = "com.widget.fragment.ErrorFragment";

	private View errorView;
	private View.OnClickListener onclick;
	
	public boolean hasListener = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the container's layout params are not applied to the
		// root.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.widget_error_fragment,null);
		init(view);
		return view;
	}
	
	/**
	 * 设置错误监听器
	 */
	public void setErrorListener(View.OnClickListener onclick) {
		this.onclick = onclick;
	}
	
	@Override
	public void initView(View contentView) {
		errorView = contentView.findViewById(R.id.frame_error);
	}
	
	@Override
	public void initData() {
		
	}

	@Override
	public void initListener() {
		// A listener set after the view exists is stored but never attached.
		if(onclick != null){
			errorView.setOnClickListener(onclick);
			// hasListener turns true only once a listener is actually on the view.
			hasListener = true;
		}
	}


}

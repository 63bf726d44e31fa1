/*
 * Shows a fixed empty-diary layout; it wires no views and loads no data.
 */
package com.taldario.dddecorate.fragment;

import com.taldario.dddecorate.R;

public class DiaryEmptyFragment extends BaseFragment {

	public DiaryEmptyFragment() {
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.fragment_diary_empty_layout;
	}
}

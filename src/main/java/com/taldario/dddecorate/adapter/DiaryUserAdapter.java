/*
 * A DiaryAdapter fixed to the single diary row layout.
 */
package com.taldario.dddecorate.adapter;

import android.app.Activity;

import com.taldario.dddecorate.R;

/**
 * 一位用户的日记列表，行与日记列表相同
 */
public class DiaryUserAdapter extends DiaryAdapter {

	public DiaryUserAdapter(Activity activity) {
		super(activity, new int[] { R.layout.fragment_diary_ltem_layout });
	}
}

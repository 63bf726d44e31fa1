/*
 * Fills one filter-list row per SiftItemParam: the option's name goes into tv_sift, and its
 * isSelected flag picks blue or subtitle text color.
 */
package com.taldario.dddecorate.adapter;

import android.content.Context;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.param.SiftItemParam;
import com.aldenex.graph.widget.adapter.AdapterEnhancedBase;
import com.aldenex.graph.widget.adapter.ViewHolderHelper;

import java.util.List;

public class SiftPopupWindowAdapter extends AdapterEnhancedBase<SiftItemParam> {

	public SiftPopupWindowAdapter(Context context, int[] layoutResArrays,
			List<SiftItemParam> listDatas) {
		super(context, layoutResArrays, listDatas);
	}

	@Override
	protected void convert(ViewHolderHelper helper, SiftItemParam item) {
		
		// getSiftitem() is dereferenced directly, so an item without one fails here.
		helper.setText(R.id.tv_sift, item.getSiftitem().getName());
		
		if (item.isSelected) {
			helper.setTextColor(R.id.tv_sift,R.color.text_blue);
		}else{
			helper.setTextColor(R.id.tv_sift,R.color.text_subtitle);
		}
		
		
	}

}

/*
 * Binds each Stylist to a designer row by writing its name, case count, design years, score text,
 * style and summary into fixed text views. It then starts an image load of the stylist's picture,
 * with R.drawable.default_diary_ic as the fallback. The layout ids come from the layout array
 * passed to the constructor.
 */
package com.taldario.dddecorate.home.adapter;

import android.content.Context;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.mode.Stylist;
import com.taldario.util.MyQuery;
import com.aldenex.graph.widget.adapter.AdapterEnhancedBase;
import com.aldenex.graph.widget.adapter.ViewHolderHelper;

public class StylistFragmentAdapter extends AdapterEnhancedBase<Stylist> {
	private Context context;

	public StylistFragmentAdapter(Context context, int[] layoutResArrays) {
		super(context, layoutResArrays);
		this.context = context;
	}

	@Override
	protected void convert(ViewHolderHelper helper, Stylist item) {
		helper.setText(R.id.tv_stylist_design_name, item.getName());
		// Appending "" turns the value into text, so a number is shown as its digits rather than
		// being read as a resource id.
		helper.setText(R.id.tv_stylist_case_num, item.getWorkscount()+"");
		helper.setText(R.id.tv_stylist_designer_num, item.getDesignyear()+"");
		helper.setText(R.id.tv_stylist_worker_num, item.getDesignscorestr()+"");
		helper.setText(R.id.tv_stylist_style_content, item.getDesignstyle());
		helper.setText(R.id.tv_stylist_idea_content, item.getSummary());
		
		
		// A fresh MyQuery is created on each bind and aimed at this row's icon view.
		MyQuery mq = new MyQuery(context);
		View iv_stylist_icon = helper.getView().findViewById(R.id.iv_stylist_icon);
		// 图片加载
		mq.id(iv_stylist_icon).image(item.getPic(), R.drawable.default_diary_ic);

	}

}

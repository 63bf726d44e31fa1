/*
 * Binds each Captain in the list to a row: leader name, case count, work years, score text and
 * remark go into text views, and the team picture is loaded into the row's icon view with
 * default_diary_ic passed as the default image.
 */
package com.taldario.dddecorate.home.adapter;

import android.content.Context;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.mode.Captain;
import com.taldario.util.MyQuery;
import com.aldenex.graph.widget.adapter.AdapterEnhancedBase;
import com.aldenex.graph.widget.adapter.ViewHolderHelper;

import java.util.List;

public class CaptainFragmentAdapter extends AdapterEnhancedBase<Captain> {

	/**
	 * Kept from the constructor because convert needs a Context to create the image loader on each
	 * bind.
	 */
	private Context context ;


	public CaptainFragmentAdapter(Context context,
			int[] layoutResArrays) {
		super(context, layoutResArrays);
		this.context = context ;
	}

	public CaptainFragmentAdapter(Context context, int[] layoutResArrays,
			List<Captain> captain) {
		super(context, layoutResArrays, captain);
		this.context = context ;
	}


	@Override
	protected void convert(ViewHolderHelper helper, final Captain item) {
		helper.setText(R.id.tv_captain_design_name, item.getLeader());

		// Concatenating with an empty string turns the number into its decimal text, e.g. 12
		// becomes "12"; work years below are converted the same way.
		helper.setText(R.id.tv_captain_case_num, item.getCaseAmount()+"");

		helper.setText(R.id.tv_captain_designer_num, item.getWorkYear()+"");

		helper.setText(R.id.tv_captain_worker_num, item.getScoreStr());

		helper.setText(R.id.tv_captain_feature_content, item.getRemark());

		// A new loader is created on every bind and pointed at the icon view found inside this
		// row.
		MyQuery mq = new MyQuery(context);
		View iv_captain_icon = helper.getView().findViewById(R.id.iv_captain_icon);
		mq.id(iv_captain_icon).image(item.getTeamPic(), R.drawable.default_diary_ic);
	}
	
}

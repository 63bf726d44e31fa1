/*
 * Binds design cases to rows: a title built from area name and case name, a slash-joined
 * description of style, house, area and price, and a cover loaded with rounded corners; tapping
 * the cover opens the case screen.
 */
package com.taldario.dddecorate.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.home.activity.HomeCaseActivity;
import com.taldario.dddecorate.mode.Case;
import com.taldario.util.MyQuery;
import com.tool.utils.DataUtils;
import com.aldenex.graph.widget.adapter.AdapterEnhancedBase;
import com.aldenex.graph.widget.adapter.ViewHolderHelper;

public class DesignCaseFragmentAdapter extends AdapterEnhancedBase<Case> {

	/**
	 * One loader created in the constructor and reused for every row's cover.
	 */
	MyQuery mq ;
	private Context context ;

	public DesignCaseFragmentAdapter(Context context,
									 int[] layoutResArrays) {
		super(context, layoutResArrays);
		this.context= context;
		mq = new MyQuery(context);
	}

	@Override
	protected void convert(ViewHolderHelper helper, final Case item) {
		String name = "";

		// A decArea of -1 suppresses the area name in both title and description even when the
		// name is present.
		if (DataUtils.notEmpty(item.getDecAreaName())) {
			if (item.getDecArea() != -1){
				name += item.getDecAreaName();
			}
		}
		if (DataUtils.notEmpty(item.getName())) {
			// The parts are joined without a separator: area name "Big" and name "Loft" give
			// "BigLoft".
			name += item.getName();
		}

		helper.setText(R.id.tv_name_case_item, name);




		String desc = "";
		if (DataUtils.notEmpty(item.getStyleName())) {
			desc += item.getStyleName();
		}
		if (DataUtils.notEmpty(item.getHouseName())) {
			// Every later part starts with a slash, so when the style is empty the text begins
			// with one, e.g. only a house name "Flat" gives "/Flat".
			desc += "/" + item.getHouseName();
		}
		if (DataUtils.notEmpty(item.getDecAreaName())) {
			if (item.getDecArea() != -1){
				desc += "/" + item.getDecAreaName();
			}

		}
		if (DataUtils.notEmpty(item.getPriceName())) {
			desc += "/" + item.getPriceName();
		}
		helper.setText(R.id.tv_describe_case_item, desc);

		mq.id(helper.retrieveView(R.id.rimg_case_item)).imageRound(item.getCover(), R.drawable.none_big, 8);

		// The handler captures this bind's item, so the case id, house and style sent are those of
		// the row currently shown.
		helper.setClickListener(R.id.rimg_case_item, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context,HomeCaseActivity.class);
				intent.putExtra("caseId", item.getCaseId());
				intent.putExtra("house", item.getHouse());
				intent.putExtra("style", item.getStyle());
				(context).startActivity(intent);

			}
		});
	}


}

/*
 * Binds Case items into list rows: a name line, a slash-joined description and a cover image. When
 * isClick is true, tapping the cover opens HomeCaseActivity for that case.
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

import java.util.List;

public class HomeCaseListAdapter extends AdapterEnhancedBase<Case>{
	MyQuery mq ;
	private Context context;
	/**
	 * Read at bind time, so changing it only affects rows bound afterwards.
	 */
	public boolean isClick = true;
	public HomeCaseListAdapter(Context ctx, int[] layoutResIds) {
		super(ctx, layoutResIds);
		this.context = ctx;
		mq=new MyQuery(context);
	}
	public HomeCaseListAdapter(Context ctx,int[] layoutResIds,List<Case> data){
		super(ctx, layoutResIds, data);
		this.context = ctx;
		mq=new MyQuery(context);
	}
	@Override
	protected void convert(ViewHolderHelper helper, final Case item) {
		String name = "";
		// A decArea of -1 suppresses the area name both here and in the description, even when the
		// name text is present.
		if (DataUtils.notEmpty(item.getDecAreaName()) && item.getDecArea() != -1) {
			name += item.getDecAreaName();
		}
		if (DataUtils.notEmpty(item.getName())) {
			name += item.getName();
		}
		helper.setText(R.id.tv_name_case_item, name);
		
		String desc = "";
		
		// Each later part is prefixed with a slash. Example: style "Modern", house empty, area
		// "90m2" with decArea 90, price empty gives "Modern/90m2".
		if (DataUtils.notEmpty(item.getStyleName())) {
			desc = desc + item.getStyleName();			
		}if (DataUtils.notEmpty(item.getHouseName())) {
			desc = desc + "/" + item.getHouseName();
		}
		if (DataUtils.notEmpty(item.getDecAreaName()) && item.getDecArea() != -1) {
			desc = desc + "/" + item.getDecAreaName();
		}
		if (DataUtils.notEmpty(item.getPriceName())) {
			desc = desc + "/" + item.getPriceName();
		}
		
		helper.setText(R.id.tv_describe_case_item, desc);
		mq.id(helper.retrieveView(R.id.rimg_case_item)).imageRound(item.getCover(), R.drawable.none_big,8);
		if (isClick) {
		helper.setClickListener(R.id.rimg_case_item, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The item is final, so the listener captures this row's case; caseId, house and
				// style are passed as extras under those keys.
				Intent intent = new Intent(context, HomeCaseActivity.class);
				intent.putExtra("caseId", item.getCaseId());
				intent.putExtra("house", item.getHouse());
				intent.putExtra("style", item.getStyle());
				context.startActivity(intent);
			}
		});
		
		}
	}

}

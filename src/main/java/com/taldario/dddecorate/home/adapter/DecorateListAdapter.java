/*
 * Fills each company row with logo, name, counts, score, feature text and distance, and when
 * isClick is true makes the row open the company details screen for that company's id.
 */
package com.taldario.dddecorate.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.home.activity.HomeDecorateDetailsActivity;
import com.taldario.dddecorate.mode.Company;
import com.aldenex.graph.widget.adapter.AdapterEnhancedBase;
import com.aldenex.graph.widget.adapter.ViewHolderHelper;

import java.util.List;

public class DecorateListAdapter extends AdapterEnhancedBase<Company> {
	/**
	 * Public switch read during each bind; when false, convert attaches no click listener, so rows
	 * bound while it is false do not open the details screen.
	 */
	public boolean isClick = true ;
	/**
	 * Used both by the base adapter and to build and start the details Intent.
	 */
	private  Context context ;
	public DecorateListAdapter(Context context,
			int[] layoutResArrays) {
		super(context, layoutResArrays);
		this.context = context ;
	}

	public DecorateListAdapter(Context context, int[] layoutResArrays,
			List<Company> companys) {
		super(context, layoutResArrays, companys);
		this.context = context ;
	}

	@Override
	protected void convert(ViewHolderHelper helper, final Company item) {
		
		helper.setImageFromUrl(R.id.iv_decorate_icon, item.getLogo(),R.drawable.default_diary_ic);
		
		helper.setText(R.id.tv_decorate_design_name, item.getName());
		
		// Counts are turned into text by appending an empty string, so 7 becomes "7".
		helper.setText(R.id.tv_decorate_case_num, item.getCaseNumber()+"");
		
		helper.setText(R.id.tv_decorate_designer_num, item.getCompanyDesignersAmount()+"");
		
		helper.setText(R.id.tv_decorate_worker_num, item.getConstructionAmount()+"");
		
		helper.setText(R.id.tv_decorate_score_num, item.getScoreStr()+"");
		
		helper.setText(R.id.tv_decorate_feature_content, item.getFeature());
		
		helper.setText(R.id.tv_decorate_distance, item.getDistanceStr());


		if(isClick){
			helper.setClickListener(R.id.ll_home_case_item, new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The id is read from the item captured at bind time and sent as an int extra
					// under the key "CompanyId".
					int CompanyId = item.getCompanyId();
					Intent intent = new Intent(context, HomeDecorateDetailsActivity.class);
					intent.putExtra("CompanyId", CompanyId);
					context.startActivity(intent);
				}
			});
		}
	}

}

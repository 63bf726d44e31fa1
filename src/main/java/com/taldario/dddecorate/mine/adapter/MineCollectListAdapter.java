/*
 * Shows the user's collection categories. Each row displays a type label and a count in
 * parentheses, and tapping the row opens the activity for that category, chosen by the numeric
 * collect code. The context passed to the constructor is kept so the click handlers can start
 * those activities.
 */
package com.taldario.dddecorate.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.mine.activity.MineCollectCaseListActivity;
import com.taldario.dddecorate.mine.activity.MineCollectComPanyActivity;
import com.taldario.dddecorate.mine.activity.MineCollectConstrActivity;
import com.taldario.dddecorate.mine.activity.MineCollectDiaryActivity;
import com.taldario.dddecorate.mine.activity.MineCollectStrategyActivity;
import com.taldario.dddecorate.mode.CollectList;
import com.taldario.util.DdUtil;
import com.aldenex.graph.widget.adapter.AdapterEnhancedBase;
import com.aldenex.graph.widget.adapter.ViewHolderHelper;

/**
 * description 我的收藏列表适配器
 * 
 */
public class MineCollectListAdapter extends

AdapterEnhancedBase<CollectList> {
	private Context mContext;
	public MineCollectListAdapter(Context context, int[] layoutResArray) {
		super(context, layoutResArray);
		mContext = context;
	}

	@Override
	protected void convert(ViewHolderHelper helper, CollectList item) {
		if(item!=null) {
			// The count is wrapped in parentheses, so an amount of 7 reads "(7)".
			helper.setText(R.id.tv_decorate_case, item.getCollectType())
			.setText(R.id.tv_decorate_case_num, "("+item.getCollectAmount()+")");
			
			// The code is converted once per bind and captured by the listener, so a tap uses the
			// value that was current when the row was drawn.
			final int collectCode = DdUtil.getInt(item.getCollectCode());
			helper.setClickListener(R.id.relyout_content, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent ;
					// Codes 1 to 5 each open one activity. Any other code makes the tap do
					// nothing.
					switch (collectCode) {
					// 案例
					case 1:  
						intent = new Intent(mContext, MineCollectCaseListActivity.class);
						mContext.startActivity(intent);
						break;
					// 日记
					case 2:   
						intent = new Intent(mContext, MineCollectDiaryActivity.class);
						mContext.startActivity(intent);
						break;
					// 攻略
					case 3:   
						intent = new Intent(mContext, MineCollectStrategyActivity.class);
						mContext.startActivity(intent);
						break;
					// 品牌
					case 4:   
						intent = new Intent(mContext, MineCollectComPanyActivity.class);
						mContext.startActivity(intent);
						break;
					// 工长
					case 5:   
						intent = new Intent(mContext, MineCollectConstrActivity.class);
						mContext.startActivity(intent);
						break;
					}
				}
			});
		}
	}
}

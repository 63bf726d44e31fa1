/*
 * Binds each DiaryListMode to a diary row. The row shows the stage name, the latest entry text, a
 * slash-joined style line, a title with the entry count, a visit flag and up to three pictures.
 * When isClick is true, tapping the row opens DiaryDetailActivity with the diary id, the user id
 * and the canvisit value.
 */
package com.taldario.dddecorate.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.home.activity.DiaryDetailActivity;
import com.taldario.dddecorate.mode.DiaryListMode;
import com.aldenex.graph.widget.adapter.AdapterEnhancedBase;
import com.aldenex.graph.widget.adapter.ViewHolderHelper;

import java.util.List;

public class WriteDiaryListAdapter extends AdapterEnhancedBase<DiaryListMode> {

	/**
	 * Public and read on every bind. Setting it to false before rows are bound stops this adapter
	 * from attaching the tap-to-detail listener.
	 */
	public boolean isClick=true;


	public WriteDiaryListAdapter(Context context, int[] layoutResArrays) {
		super(context, layoutResArrays);
	}

	public WriteDiaryListAdapter(Context context, int[] layoutResArrays, List<DiaryListMode> data) {
		super(context, layoutResArrays, data);
	}

	@Override
	protected void convert(ViewHolderHelper helper, final DiaryListMode item) {
		// Each part of the style line is skipped when it is empty, and every part after the first
		// starts with "/". The budget is added only inside the area part, so it appears only when
		// an area is present. For example, style "A", an empty type, area "90" and budget "B" give
		// "A/90/B", while an empty style with type "T" gives "/T".
		helper.setText(R.id.tv_writer_diary_node_name, item.getStageNoteName())
				.setText(R.id.tv_home_diaye_item_diaye_describe, item.getCheckedLastUpdateNoteDiaryContent())
				.setText(R.id.tv_writer_diary_style, new StringBuilder().append(TextUtils.isEmpty(item.getHouseStyleName()) ? "": item.getHouseStyleName())
						.append(TextUtils.isEmpty(item.getHouseTypeName()) ? "" : "/" + item.getHouseTypeName())
						.append(TextUtils.isEmpty(item.getDecArea()) ? "" : "/" + item.getDecArea() + (TextUtils.isEmpty(item.getBudgetName()) ? "" : "/" + item.getBudgetName()))
						.toString());
		if (isClick) {
			helper.setClickListener(R.id.relativeLayout_writer_diary, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// mContext comes from the base adapter. The detail screen receives the
							// diaryId, taldarioUserId and canvisit extras.
							Intent i = new Intent(mContext, DiaryDetailActivity.class);
							i.putExtra("diaryId", item.getDiaryId());
							i.putExtra("taldarioUserId", item.getTaldarioUserId());
							i.putExtra("canvisit",item.getCanVisit());
							mContext.startActivity(i);
						}
					});
		}
		
		/*日记标题*/
		if (!TextUtils.isEmpty(item.getTitle())) {
			// Titles longer than 12 characters are cut. For example, a 15-character title with 4
			// entries shows its first 12 characters, then "...(4篇)".
			if (item.getTitle().length()>12) {
				helper.setText(R.id.tv_writer_diary_title,
							   new StringBuilder().append(item.getTitle().substring(0,12))
												  .append("...")
												  .append("(").append(item.getCheckedNoteDiaryNumber()).append("篇)").toString());
			}else{
				helper.setText(R.id.tv_writer_diary_title,
						   	   new StringBuilder().append(item.getTitle())
						   	   .append("(").append(item.getCheckedNoteDiaryNumber()).append("篇)").toString());
			}
		} else {
			helper.setText(R.id.tv_writer_diary_title, "");
		}
		
		
		
		/*根据是否可访问显示标识*/
		if (!"0".equals(item.getCanVisit())) {
			helper.setVisiable(R.id.tv_writer_diary_canvisit, View.VISIBLE);
		}else{
			helper.setVisiable(R.id.tv_writer_diary_canvisit, View.GONE);
		}
		// The picture list is used without a null check, so it must be non-null.
		List<String> list=item.getPictureList();
		// The container is made visible first because a recycled row may have been hidden by an
		// earlier empty item.
		helper.setVisiable(R.id.ll_writer_diary_img, View.VISIBLE);
		// Only the first three pictures are shown. With five pictures, items 0 to 2 are loaded and
		// the rest are ignored.
		if(list.size()>=3){
			//默认加载前3张
			helper.setImageFromUrl(R.id.imageDiary_1, item.getPictureList().get(0));
			helper.setImageFromUrl(R.id.imageDiary_2, item.getPictureList().get(1));
			helper.setImageFromUrl(R.id.imageDiary_3, item.getPictureList().get(2));	
			helper.setVisiable(R.id.imageDiary_1, View.VISIBLE);
			helper.setVisiable(R.id.imageDiary_2, View.VISIBLE);
			helper.setVisiable(R.id.imageDiary_3, View.VISIBLE);
		}else if(list.size()>0 && list.size()<3){
			switch(list.size()){
			case 1:
				helper.setImageFromUrl(R.id.imageDiary_1, item.getPictureList().get(0));
				helper.setVisiable(R.id.imageDiary_1, View.VISIBLE);
				helper.setVisiable(R.id.imageDiary_2, View.GONE);
				helper.setVisiable(R.id.imageDiary_3, View.GONE);
				break;
			case 2:
				helper.setImageFromUrl(R.id.imageDiary_1, item.getPictureList().get(0));
				helper.setImageFromUrl(R.id.imageDiary_2, item.getPictureList().get(1));
				helper.setVisiable(R.id.imageDiary_1, View.VISIBLE);
				helper.setVisiable(R.id.imageDiary_2, View.VISIBLE);
				helper.setVisiable(R.id.imageDiary_3, View.GONE);
				break;
			}
		}else if(list.size()==0){
			helper.setVisiable(R.id.ll_writer_diary_img, View.GONE);
		}
		
		
	}


}

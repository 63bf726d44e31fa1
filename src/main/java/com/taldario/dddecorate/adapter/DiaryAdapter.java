/*
 * Binds Diary entries into feed rows: author head image, profile text, house details, update time
 * and a content preview capped at 50 characters. It also shows up to three pictures. Tapping the
 * overall_situation area opens the diary's detail link through DdUtil.toWeb under the title "日记".
 * Picture slots are shown or hidden on every bind so that reused views do not keep images from a
 * previous diary.
 */
package com.taldario.dddecorate.adapter;

import android.content.Context;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.mode.Diary;
import com.taldario.util.DdUtil;
import com.aldenex.graph.widget.adapter.AdapterEnhancedBase;
import com.aldenex.graph.widget.adapter.ViewHolderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiaryAdapter extends AdapterEnhancedBase<Diary> {
	private ArrayList<Diary> mDiaryList = new ArrayList<Diary>();
	private ArrayList<HashMap<String, Object>> result;

	public DiaryAdapter(Context context, int[] layoutResArrays) {
		super(context, layoutResArrays);
	}

	public DiaryAdapter(Context context, int[] layoutResArrays, List<Diary> data) {
		super(context, layoutResArrays, data);
	}

	@Override
	protected void convert(ViewHolderHelper viewHolderHelper, final Diary item) {
		super.convert(viewHolderHelper, item);
		// default_diary_ic is passed as the default for the head image.
		viewHolderHelper.setImageFromUrl(R.id.head_image, item.getHead(), R.drawable.default_diary_ic)
				.setText(R.id.style_tv, item.getStageNoteName()).setText(R.id.username_tv, item.getShowName())
				.setText(R.id.user_desc_tv, item.getSignature()).setText(R.id.diary_desc_tv, item.getRegionName())
				.setText(R.id.regionCircleName, item.getRegionCircleName()).setText(R.id.budgetName, item.getBudgetName())
				.setText(R.id.houseDecName, item.getHouseDecName()).setText(R.id.decArea, item.getDecArea())
				.setText(R.id.houseStyleName, item.getHouseStyleName()).setText(R.id.time_tag_tv, item.getUpdateDate())
				.setClickListener(R.id.overall_situation, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						DdUtil.toWeb(mContext, "日记", item.getDetail());
					}
				});
		// getContent() must be non-null here. Text longer than 50 characters is cut to its first
		// 50 plus "...", so 80 characters become 53; exactly 50 are shown unchanged.
		if (item.getContent().length() > 50) {
			viewHolderHelper.setText(R.id.content_tv, item.getContent().substring(0, 50) + "...");
		} else {
			viewHolderHelper.setText(R.id.content_tv, item.getContent());
		}
		item.getHead();
		ArrayList<String> pictureList = item.getPictureList();
		// A null or empty picture list hides the whole grid; otherwise the grid is made visible
		// again, which matters for recycled rows.
		if (pictureList != null && pictureList.size() > 0) {
			viewHolderHelper.setVisiable(R.id.gird_image_root, View.VISIBLE);

			// A size of 1 fills slot 1 and a size of 2 fills slots 1 and 2. A size of 3 or more
			// fills all three slots with the first three pictures and ignores the rest.
			switch (pictureList.size()) {
			case 1:
				viewHolderHelper.setImageFromUrl(R.id.imageDiary_1, item.getPictureList().get(0));
				// Unused slots are set GONE rather than left showing an earlier image.
				viewHolderHelper.setVisiable(R.id.imageDiary_1, View.VISIBLE);
				viewHolderHelper.setVisiable(R.id.imageDiary_2, View.GONE);
				viewHolderHelper.setVisiable(R.id.imageDiary_3, View.GONE);

				break;
			case 2:
				viewHolderHelper.setImageFromUrl(R.id.imageDiary_1, item.getPictureList().get(0));
				viewHolderHelper.setImageFromUrl(R.id.imageDiary_2, item.getPictureList().get(1));
				viewHolderHelper.setVisiable(R.id.imageDiary_1, View.VISIBLE);
				viewHolderHelper.setVisiable(R.id.imageDiary_2, View.VISIBLE);
				viewHolderHelper.setVisiable(R.id.imageDiary_3, View.GONE);

				break;
			default:
				viewHolderHelper.setImageFromUrl(R.id.imageDiary_1, item.getPictureList().get(0));
				viewHolderHelper.setImageFromUrl(R.id.imageDiary_2, item.getPictureList().get(1));
				viewHolderHelper.setImageFromUrl(R.id.imageDiary_3, item.getPictureList().get(2));
				viewHolderHelper.setVisiable(R.id.imageDiary_1, View.VISIBLE);
				viewHolderHelper.setVisiable(R.id.imageDiary_2, View.VISIBLE);
				viewHolderHelper.setVisiable(R.id.imageDiary_3, View.VISIBLE);

				break;
			}

		} else {
			viewHolderHelper.setVisiable(R.id.gird_image_root, View.GONE);
		}
	}

}

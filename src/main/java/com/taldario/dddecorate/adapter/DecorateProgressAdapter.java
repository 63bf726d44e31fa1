/*
 * Shows one row per decoration application with its date, address, house info and a 12-step
 * progress track. The currently selected application id is stored as text through DdUtil, and the
 * row whose applyId matches it shows tv_num. Tapping any other row stores that row's id, posts a
 * ChangeApplyEvent and redraws the list so the marker moves. setBack draws each of the 12 circles
 * as done, current or pending compared with scheduleIndex.
 */
package com.taldario.dddecorate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.event.ChangeApplyEvent;
import com.taldario.util.DdUtil;
import com.tool.utils.ScreenUtils;
import com.aldenex.common.LogUtil;
import com.aldenex.decerate.api.mode.DecorateProgress;
import com.aldenex.graph.widget.adapter.AdapterEnhancedBase;
import com.aldenex.graph.widget.adapter.ViewHolderHelper;

import java.util.List;

public class DecorateProgressAdapter extends AdapterEnhancedBase<DecorateProgress> {

	public DecorateProgressAdapter(Context context, int[] layoutResArrays) {
		super(context, layoutResArrays);
	}

	public DecorateProgressAdapter(Context context, int[] layoutResArrays, List<DecorateProgress> data) {
		super(context, layoutResArrays, data);
	}

	@Override
	protected void convert(ViewHolderHelper helper, final DecorateProgress item) {
		super.convert(helper, item);
		final long applyId = item.getApplyId();
		// -1 means no stored selection; an empty stored id then matches only an item whose applyId
		// is -1.
		long currentApplyId = -1;
		String id = DdUtil.getApplyId(mContext);
		if (!TextUtils.isEmpty(id)) {
			// The stored text must parse as a long; Long.valueOf throws NumberFormatException
			// otherwise.
			currentApplyId = Long.valueOf(DdUtil.getApplyId(mContext));
		}
		// Copied to a final local so the click listener captures the id read at bind time.
		final long curId = currentApplyId;
		if (applyId == curId) {
			helper.setVisiable(R.id.tv_num, View.VISIBLE);
		} else {
			helper.setVisiable(R.id.tv_num, View.GONE);
		}
		helper.setClickListener(R.id.tv_num, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		helper.setClickListener(R.id.contrainer, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the already-current row does nothing. After a switch,
				// notifyDataSetChanged rebinds every row and rereads the stored id, so the old row
				// hides tv_num and the tapped row shows it.
				if (applyId != curId) {
					DdUtil.setApplyId(mContext, String.valueOf(applyId));
					DdUtil.postEvent(new ChangeApplyEvent());
					notifyDataSetChanged();
					LogUtil.d("applyid", String.valueOf(applyId));
				}
			}
		});
		helper.setText(R.id.date, item.getApplyDate());
		helper.setText(R.id.address, item.getAddress());
		helper.setText(R.id.cell_name, item.getHouseInfo());
		// Circles 1 to 12 map to step indices 0 to 11, each compared with the same scheduleIndex.
		setBack(helper, R.id.circle1, item.getScheduleIndex(), 0, item);
		setBack(helper, R.id.circle2, item.getScheduleIndex(), 1, item);
		setBack(helper, R.id.circle3, item.getScheduleIndex(), 2, item);
		setBack(helper, R.id.circle4, item.getScheduleIndex(), 3, item);
		setBack(helper, R.id.circle5, item.getScheduleIndex(), 4, item);
		setBack(helper, R.id.circle6, item.getScheduleIndex(), 5, item);
		setBack(helper, R.id.circle7, item.getScheduleIndex(), 6, item);
		setBack(helper, R.id.circle8, item.getScheduleIndex(), 7, item);
		setBack(helper, R.id.circle9, item.getScheduleIndex(), 8, item);
		setBack(helper, R.id.circle10, item.getScheduleIndex(), 9, item);
		setBack(helper, R.id.circle11, item.getScheduleIndex(), 10, item);
		setBack(helper, R.id.circle12, item.getScheduleIndex(), 11, item);
	}

	/**
	 * Sizes are dp times density: at density 2.0, done and pending circles are 50x32 px and the
	 * current one is 60x60 px. With progress 3, steps 0 to 2 are blue, step 3 is red with the
	 * schedule name, and 4 to 11 are grey. Above 11, all twelve are blue; below 0, all are grey.
	 */
	private void setBack(ViewHolderHelper helper, int id, int progress, int i, DecorateProgress item) {
		float density = ScreenUtils.getScreenDensity(mContext);
		int small_w = (int) (density * 25);
		int small_h = (int) (density * 16);
		int big_w1 = (int) (density * 30);
		if (progress > i) {
			helper.setBackgroundResId(id, R.drawable.small_blue_progress).setText(id, "").setViewSize(id, small_w, small_h);
		} else {
			if (progress == i) {
				helper.setBackgroundResId(id, R.drawable.red_circle_progress_bg).setText(id, item.getScheduleName()).setViewSize(id, big_w1, big_w1);
			} else {
				helper.setBackgroundResId(id, R.drawable.small_grey_progress).setText(id, "").setViewSize(id, small_w, small_h);
			}
		}
	}

}

/*
 * Lays image URLs out in rows of up to three thumbnails inside a parent view. load walks the list
 * once and inflates a new photo_item row for the first image and for every third image after it,
 * then appends that row to the parent. It fills image_1, image_2 and image_3 in turn through
 * DdUtil.displayImage, with a placeholder drawable. Calling load twice appends the rows again.
 */
package com.taldario.dddecorate.event;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taldario.dddecorate.R;
import com.taldario.util.DdUtil;
import com.tool.utils.DensityUtils;

import java.util.ArrayList;

public class GridNineLoader {

	Activity activity;
	ViewGroup parentView;
	ArrayList<String> imgList;
	LayoutInflater inflater;

	public GridNineLoader(Activity activity, ArrayList<String> imgList,
			ViewGroup parentView) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.imgList = imgList;
		this.parentView = parentView;
	}

	/**
	 * Inflated with no parent, so the row gets its layout params only when load adds it.
	 */
	public View generateView() {
		return inflater.inflate(R.layout.photo_item, null);
	}

	public void load() {
		if (imgList == null) {
			return;
		}
		// A null or empty list adds no rows.
		if (imgList.size() == 0) {
			return;
		}

		View line_itemView = null;
		// 每行最多三张图片，第一张时新建一行
		ArrayList<View> three_a_team = new ArrayList<View>();
		for (String imgurl : imgList) {
			// three_a_team counts the filled slots in the current row, and size 0 means a new row
			// is needed. Five URLs give rows of three and two, and image_3 of the second row is
			// left untouched.
			if (three_a_team.size() == 0) {

				// Turns escaped \/ sequences, as written in JSON text, into plain slashes before
				// loading.
				imgurl = imgurl.replace("\\/", "/");
				line_itemView = generateView();

				ImageView image_1 = (ImageView) line_itemView
						.findViewById(R.id.image_1);
				image_1.setVisibility(View.VISIBLE);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Each row sits 5 dp below the one before it, converted to pixels for this screen.
				params.topMargin = DensityUtils.dp2px(activity, 5);
				params.bottomMargin = 0;
				parentView.addView(line_itemView, params);
				DdUtil.displayImage(activity, image_1, imgurl,
						R.drawable.default_diary_ic);
				three_a_team.add(image_1);
			} else if (three_a_team.size() == 1) {
				imgurl = imgurl.replace("\\/", "/");
				ImageView image_2 = (ImageView) line_itemView
						.findViewById(R.id.image_2);
				image_2.setVisibility(View.VISIBLE);
				DdUtil.displayImage(activity, image_2, imgurl,
						R.drawable.default_diary_ic);
				three_a_team.add(image_2);
			} else if (three_a_team.size() == 2) {
				imgurl = imgurl.replace("\\/", "/");
				ImageView image_3 = (ImageView) line_itemView
						.findViewById(R.id.image_3);
				image_3.setVisibility(View.VISIBLE);
				DdUtil.displayImage(activity, image_3, imgurl,
						R.drawable.default_diary_ic);
				// The third view is not added to the list; clearing it instead makes the next URL
				// start a fresh row.
				three_a_team.clear();
			}
		}
	}
}

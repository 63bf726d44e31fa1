/*
 * Binds home-feed rows for three layouts (case, strategy and diary) from HomeList models, using
 * the ViewHolderHelper that AdapterEnhancedBase passes to convert. convert switches on
 * helper.layoutId to pick which view ids to fill. All three layouts share four badge flags, a
 * bracketed type name and a title. Case rows add a slash-joined description and a cover image, and
 * diary rows add up to three thumbnails.
 */
package com.taldario.dddecorate.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.mode.HomeList;
import com.taldario.util.MyQuery;
import com.aldenex.common.DensityUtil;
import com.aldenex.graph.widget.adapter.AdapterEnhancedBase;
import com.aldenex.graph.widget.adapter.ViewHolderHelper;

import java.util.List;

public class HomeAdapter extends AdapterEnhancedBase<HomeList> {
	/**
	 * Holds the constructor context, which is used for image loading and cast to Activity when
	 * sizing the cover, so case rows need an Activity context.
	 */
	private Context mthis;

	public HomeAdapter(Context ctx, int[] layoutResIds, List<HomeList> data) {
		super(ctx, layoutResIds, data);
		mthis = ctx;
	}

	/**
	 * Runs for new and recycled rows alike, so each visibility is set in both directions to clear
	 * state left over from a previous row.
	 */
	@Override
	protected void convert(ViewHolderHelper helper, HomeList model) {
		// The first row hides its rank block and later rows show it. This runs before the switch,
		// so every layout must contain ll_home_item_rank.
		if (helper.getPosition() == 0) {
			helper.getView().findViewById(R.id.ll_home_item_rank)
					.setVisibility(View.GONE);
		} else {
			helper.getView().findViewById(R.id.ll_home_item_rank)
					.setVisibility(View.VISIBLE);
		}
		switch (helper.layoutId) {
		case R.layout.home_case_item:// 首页案例item
			// Each badge shows only when its flag equals exactly 1; any other value hides it.
			if (model.getIsRecommend() == 1) {
				helper.setMyTextViewVisible(R.id.tv_home_case_item_recommend);
			} else {
				helper.setMyTextViewGONE(R.id.tv_home_case_item_recommend);
			}
			if (model.getIsHot() == 1) {
				helper.setMyTextViewVisible(R.id.tv_home_case_item_hot);
			} else {
				helper.setMyTextViewGONE(R.id.tv_home_case_item_hot);
			}
			if (model.getIsTopic() == 1) {
				helper.setMyTextViewVisible(R.id.tv_home_case_item_topic);
			} else {
				helper.setMyTextViewGONE(R.id.tv_home_case_item_topic);
			}
			if (model.getCanVisit() == 1) {
				helper.setMyTextViewVisible(R.id.tv_home_case_item_visit);
			} else {
				helper.setMyTextViewGONE(R.id.tv_home_case_item_visit);
			}
			helper.setText(R.id.home_case, "【"+model.getTypeName()+"】");
			helper.setText(R.id.home_case_item_title_tv, model.getTitle());
			String StyleName=model.getStyleName();
			String HouseName=model.getHouseName();
			String DecAreaName=model.getDecAreaName();
			String PriceName=model.getPriceName();
			
			// A slash is appended to a part only when both it and the next part are non-empty, and
			// all four must be non-null for equals. Example: style "Modern", house "", area
			// "90m2", price "10k" gives "Modern" + "" + "90m2/" + "10k" = "Modern90m2/10k", so an
			// empty part drops the separators on both sides of it.
			if (!StyleName.equals("") && !HouseName.equals("")){
				StyleName=StyleName+"/";
			}
			if (!HouseName.equals("") && !DecAreaName.equals("")){
				HouseName=HouseName+"/";
			}
			if (!DecAreaName.equals("") && !PriceName.equals("")){
				DecAreaName=DecAreaName+"/";
			}
			helper.setText(R.id.home_case_item_describe_tv, StyleName+HouseName+DecAreaName+PriceName);
			View home_case_item_img=helper.getView().findViewById(R.id.home_case_item_img);
			
			// Passes the picture's pixel width and height, 600 by 300, to size the cover view
			// before the image is loaded into it.
			DensityUtil.setFillView((Activity) mthis, home_case_item_img, 600, 300);//参数为图片的宽、高（px）
			MyQuery mq=new MyQuery(mthis);
			mq.id(home_case_item_img).imageRound(model.getCover(), R.drawable.default_knowledge_ic,8);
			
			break;
		case R.layout.homelist_strategy_item:// 首页攻略item
			if (model.getIsRecommend() == 1) {
				helper.setMyTextViewVisible(R.id.tv_home_stategy_item_recommend);
			} else {
				helper.setMyTextViewGONE(R.id.tv_home_stategy_item_recommend);
			}
			if (model.getIsHot() == 1) {
				helper.setMyTextViewVisible(R.id.tv_home_stategy_item_hot);
			} else {
				helper.setMyTextViewGONE(R.id.tv_home_stategy_item_hot);
			}
			if (model.getIsTopic() == 1) {
				helper.setMyTextViewVisible(R.id.tv_home_stategy_item_topic);
			} else {
				helper.setMyTextViewGONE(R.id.tv_home_stategy_item_topic);
			}
			if (model.getCanVisit() == 1) {
				helper.setMyTextViewVisible(R.id.tv_home_stategy_item_visit);
			} else {
				helper.setMyTextViewGONE(R.id.tv_home_stategy_item_visit);
			}
			helper.setText(R.id.tv_home_stategy_item_stategy, "【"+model.getTypeName()+"】");
			helper.setText(R.id.tv_home_stategy_item_stategy_title, model.getTitle());
			helper.setText(R.id.tv_home_stategy_item_stategy_introduction, model.getContent());
			break;
		case R.layout.home_diary_item:// 首页日记item
			if (model.getIsRecommend() == 1) {
				helper.setMyTextViewVisible(R.id.tv_home_diaye_item_recommend);
			} else {
				helper.setMyTextViewGONE(R.id.tv_home_diaye_item_recommend);
			}
			if (model.getIsHot() == 1) {
				helper.setMyTextViewVisible(R.id.tv_home_diaye_item_hot);
			} else {
				helper.setMyTextViewGONE(R.id.tv_home_diaye_item_hot);
			}
			if (model.getIsTopic() == 1) {
				helper.setMyTextViewVisible(R.id.tv_home_diaye_item_topic);
			} else {
				helper.setMyTextViewGONE(R.id.tv_home_diaye_item_topic);
			}
			if (model.getCanVisit() == 1) {
				helper.setMyTextViewVisible(R.id.tv_home_diaye_item_visit);
			} else {
				helper.setMyTextViewGONE(R.id.tv_home_diaye_item_visit);
			}
			helper.setText(R.id.tv_home_diaye_item_diaye, "【"+model.getTypeName()+"】");
			helper.setText(R.id.tv_home_diaye_item_diaye_title, model.getTitle());
			helper.setText(R.id.tv_home_diaye_item_diaye_describe, model.getContent());
			helper.setText(R.id.tv_home_diaye_item_diaye_plan, model.getStageNoteName());

			// Slot n is shown and loaded only when the array has more than n entries, and hidden
			// otherwise. Two URLs fill slots one and two and hide the third; entries past the
			// third are ignored.
			if (model.getPictureList().length > 0) {
				helper.setImageViewVisible(R.id.img_home_diaye_item_diaye_picture1);
				helper.setImageFromUrl(R.id.img_home_diaye_item_diaye_picture1,model.getPictureList()[0],
						R.drawable.default_diary_ic);
			} else {
				helper.setVisiable(R.id.img_home_diaye_item_diaye_picture1, View.GONE);
			}
			if (model.getPictureList().length > 1) {
				helper.setImageViewVisible(R.id.img_home_diaye_item_diaye_picture2);
				helper.setImageFromUrl(R.id.img_home_diaye_item_diaye_picture2,model.getPictureList()[1],
						R.drawable.default_diary_ic);
			} else {
				helper.setVisiable(R.id.img_home_diaye_item_diaye_picture2, View.GONE);
			}
			if (model.getPictureList().length > 2) {
				helper.setImageViewVisible(R.id.img_home_diaye_item_diaye_picture3);
				helper.setImageFromUrl(R.id.img_home_diaye_item_diaye_picture3,model.getPictureList()[2],
						R.drawable.default_diary_ic);
			} else {
				helper.setVisiable(R.id.img_home_diaye_item_diaye_picture3, View.GONE);
			}
			break;
		default:
			break;
		}
	}
}

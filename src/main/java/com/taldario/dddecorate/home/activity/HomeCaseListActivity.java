/*
 * Shows a list of decoration cases in a hosted fragment, with four filter tabs above it for style,
 * house model, area and price. initData builds each tab's option list from a stored dictionary and
 * tags it with a type key. It also hosts the list fragment and passes any url, style, currentId
 * and house extras from the intent to it as starting filters. Tapping a tab loads that tab's
 * options into the one shared SiftView, opens or closes it and clears the other tabs' selected
 * state. Picking an option sets the matching fragment filter, marks that option selected, shows
 * its name on the tab and reloads the list. The fragment's network callbacks swap the loading view
 * for the content, or show error or empty states in the same frame.
 */
package com.taldario.dddecorate.home.activity;

import android.os.Bundle;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdNetActivity;
import com.taldario.dddecorate.callback.NetResultListener;
import com.taldario.dddecorate.callback.SiftPopupWindowCallBack;
import com.taldario.dddecorate.home.fragment.HomeCaseListFragment;
import com.taldario.dddecorate.param.SiftItem;
import com.taldario.dddecorate.param.SiftItemParam;
import com.taldario.dddecorate.popupwindow.SiftPopupWindow;
import com.taldario.dddecorate.view.SiftView;
import com.taldario.util.DdUtil;
import com.taldario.util.MyTextView;
import com.tool.utils.DataUtils;
import com.widget.popupwindow.PopupWindowFactory;

import java.util.List;

public class HomeCaseListActivity extends DdNetActivity implements View.OnClickListener {

	/**
	 * Filter tabs; a tab's selected state records whether the shared filter panel is currently
	 * open for it, and onClick reads it to decide between show and dismiss.
	 */
	private MyTextView tv_sift_style, tv_sift_model, tv_sift_area, tv_sift_price;
	/**
	 * Popup window obtained from the factory by its class name and initialized with this activity
	 * in initView.
	 */
	private SiftPopupWindow sift_pw;
	private SiftView sift_view;
	private HomeCaseListFragment homeCaseListFragment;
	private View frame_content_in_home_caselist_activity;
	private View include_loading;
	/**
	 * Option lists, one per filter tab; each stays null when its dictionary lookup in initData
	 * returns null.
	 */
	private List<SiftItemParam> sift_models, sift_styles, sift_areas, sift_prices;

	/**
	 * Type keys attached to each option list; onSift compares the type it receives with these
	 * before updating the selection marks.
	 */
	private String sift_type_styles = "style";
	private String sift_type_models = "model";
	private String sift_type_areas = "area";
	private String sift_type_prices = "price";

	@Override
	protected void onCreate(Bundle arg0) {
		setContentView(R.layout.home_caselist_activity);
		super.onCreate(arg0);
		init();
		setTitle("装修案例", true);
	}

	@Override
	public void initView() {
		tv_sift_style = (MyTextView) findViewById(R.id.tv_sift_style);
		tv_sift_model = (MyTextView) findViewById(R.id.tv_sift_model);
		tv_sift_area = (MyTextView) findViewById(R.id.tv_sift_area);
		tv_sift_price = (MyTextView) findViewById(R.id.tv_sift_price);
		sift_pw = (SiftPopupWindow) PopupWindowFactory.getInstence().getPopupWindow(
				"com.taldario.dddecorate.popupwindow.SiftPopupWindow");
		sift_pw.initPopupWindow(this);
		sift_view = (SiftView) findViewById(R.id.sift_view);
		include_loading = findViewById(R.id.include_loading);
		frame_content_in_home_caselist_activity = findViewById(R.id.frame_content_in_home_caselist_activity);
	}

	@Override
	public void initData() {
		// 获取各个筛选词条的数据
		if (null != DdUtil.getDictionary(this, "styleDictionary", SiftItem.class)) {
			sift_styles = SiftItemParam.getSiftItemParams(
					DdUtil.getDictionary(this, "styleDictionary", SiftItem.class), sift_type_styles);
		}
		if (null != DdUtil.getDictionary(this, "houseDictionary", SiftItem.class)) {
			sift_models = SiftItemParam.getSiftItemParams(
					DdUtil.getDictionary(this, "houseDictionary", SiftItem.class), sift_type_models);
		}
		if (null != DdUtil.getDictionary(this, "decAreaDictionary", SiftItem.class)) {
			sift_areas = SiftItemParam.getSiftItemParams(
					DdUtil.getDictionary(this, "decAreaDictionary", SiftItem.class), sift_type_areas);
		}
		if (null != DdUtil.getDictionary(this, "budgetDictionary", SiftItem.class)) {
			sift_prices = SiftItemParam.getSiftItemParams(
					DdUtil.getDictionary(this, "budgetDictionary", SiftItem.class), sift_type_prices);
		}
		// The returned fragment is kept so later filter picks and reloads can be pushed into it.
		homeCaseListFragment = (HomeCaseListFragment) showFragment(R.id.frame_content_in_home_caselist_activity,
				"com.taldario.dddecorate.home.fragment.HomeCaseListFragment");
		// The url extra is forwarded only when DataUtils.notEmpty accepts it.
		if (DataUtils.notEmpty(getIntent().getStringExtra("url"))) {
			homeCaseListFragment.setUrl(getIntent().getStringExtra("url"));
		}
		// -1 is the default meaning the extra was not sent; a sent value is turned into a String,
		// so style 3 becomes "3".
		if (-1 != getIntent().getIntExtra("style", -1)) {
			homeCaseListFragment.setStyle(getIntent().getIntExtra("style", -1) + "");
		}
		if (-1 != getIntent().getIntExtra("currentId", -1)) {
			homeCaseListFragment.setCurrentId(getIntent().getIntExtra("currentId", -1) + "");
		}
		if (-1 != getIntent().getIntExtra("house", -1)) {
			homeCaseListFragment.setHouse(getIntent().getIntExtra("house", -1) + "");
		}

		homeCaseListFragment.setonNetResultListener(new NetResultListener() {

			@Override
			public void onFinish() {
				// On success the content frame is made visible, the fragment shown again and the
				// loading overlay hidden.
				frame_content_in_home_caselist_activity.setVisibility(View.VISIBLE);
				showFragment(R.id.frame_content_in_home_caselist_activity,
						"com.taldario.dddecorate.home.fragment.HomeCaseListFragment");
				include_loading.setVisibility(View.GONE);

			}

			@Override
			public void onError() {
				showError(R.id.frame_content_in_home_caselist_activity);

			}

			@Override
			public void onEmpty() {
				showEmpty(R.id.frame_content_in_home_caselist_activity);

			}
		});

	}

	@Override
	public void initListener() {
		tv_sift_style.setOnClickListener(this);
		tv_sift_model.setOnClickListener(this);
		tv_sift_area.setOnClickListener(this);
		tv_sift_price.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sift_style:
			// The one SiftView serves all four tabs, so it is refilled with this tab's options
			// before it is toggled.
			sift_view.setData(sift_styles, 2);
			tv_sift_model.setSelected(false);
			tv_sift_area.setSelected(false);
			tv_sift_price.setSelected(false);
			// A second tap on the already open tab closes the panel instead of reopening it.
			if (tv_sift_style.isSelected()) {
				sift_view.dismiss();
				tv_sift_style.setSelected(false);
			} else {
				sift_view.show();
				tv_sift_style.setSelected(true);
			}
			// A new callback replaces the one set by the previous tab, so picks from the panel
			// reach this tab's filter.
			sift_view.setonSift(new SiftPopupWindowCallBack() {

				@Override
				public void onSift(int selected, String type) {
					// The filter value is set and the list reloaded whatever the type; only the
					// selection marks depend on it. For options [A, B, C] with selected 1, B is
					// marked, A and C are cleared and the tab reads "B".
					homeCaseListFragment.setStyle(sift_styles.get(selected).getSiftitem().getValue());
					if (type.equals(sift_type_styles)) {
						int size = sift_styles.size();
						for (int i = 0; i < size; i++) {
							if (i == selected) {
								sift_styles.get(i).setSelected(true);
								tv_sift_style.setText(sift_styles.get(i).getSiftitem().getName());
							} else {
								sift_styles.get(i).setSelected(false);
							}
						}
					}
					homeCaseListFragment.reLoadData();
				}

				@Override
				public void onClose() {
					// Clearing the tab here lets the next tap open the panel instead of dismissing
					// it.
					tv_sift_style.setSelected(false);
				}
			});
			break;
		case R.id.tv_sift_model:
			sift_view.setData(sift_models, 2);
			tv_sift_style.setSelected(false);
			tv_sift_area.setSelected(false);
			tv_sift_price.setSelected(false);
			if (tv_sift_model.isSelected()) {
				sift_view.dismiss();
				tv_sift_model.setSelected(false);
			} else {
				sift_view.show();
				tv_sift_model.setSelected(true);
			}
			sift_view.setonSift(new SiftPopupWindowCallBack() {

				@Override
				public void onSift(int selected, String type) {
					// Same steps as the style tab, applied to the house filter.
					homeCaseListFragment.setHouse(sift_models.get(selected).getSiftitem().getValue());
					if (type.equals(sift_type_models)) {
						int size = sift_models.size();
						for (int i = 0; i < size; i++) {
							if (i == selected) {
								sift_models.get(i).setSelected(true);
								tv_sift_model.setText(sift_models.get(i).getSiftitem().getName());
							} else {
								sift_models.get(i).setSelected(false);
							}
						}
					}
					homeCaseListFragment.reLoadData();
				}

				@Override
				public void onClose() {
					tv_sift_model.setSelected(false);
				}
			});
			break;
		case R.id.tv_sift_area:
			sift_view.setData(sift_areas, 2);
			tv_sift_style.setSelected(false);
			tv_sift_model.setSelected(false);
			tv_sift_price.setSelected(false);
			if (tv_sift_area.isSelected()) {
				sift_view.dismiss();
				tv_sift_area.setSelected(false);
			} else {
				sift_view.show();
				tv_sift_area.setSelected(true);
			}
			sift_view.setonSift(new SiftPopupWindowCallBack() {

				@Override
				public void onSift(int selected, String type) {
					// Same steps as the style tab, applied to the decoration area filter.
					homeCaseListFragment.setDecArea(sift_areas.get(selected).getSiftitem().getValue());
					if (type.equals(sift_type_areas)) {
						int size = sift_areas.size();
						for (int i = 0; i < size; i++) {
							if (i == selected) {
								sift_areas.get(i).setSelected(true);
								tv_sift_area.setText(sift_areas.get(i).getSiftitem().getName());
							} else {
								sift_areas.get(i).setSelected(false);
							}
						}
					}
					homeCaseListFragment.reLoadData();
				}

				@Override
				public void onClose() {
					tv_sift_area.setSelected(false);
				}
			});
			break;
		case R.id.tv_sift_price:
			sift_view.setData(sift_prices, 2);
			tv_sift_style.setSelected(false);
			tv_sift_model.setSelected(false);
			tv_sift_area.setSelected(false);
			if (tv_sift_price.isSelected()) {
				sift_view.dismiss();
				tv_sift_price.setSelected(false);
			} else {
				sift_view.show();
				tv_sift_price.setSelected(true);
			}
			sift_view.setonSift(new SiftPopupWindowCallBack() {

				@Override
				public void onSift(int selected, String type) {
					// Same steps as the style tab, applied to the price filter.
					homeCaseListFragment.setPrice(sift_prices.get(selected).getSiftitem().getValue());
					if (type.equals(sift_type_prices)) {
						int size = sift_prices.size();
						for (int i = 0; i < size; i++) {
							if (i == selected) {
								sift_prices.get(i).setSelected(true);
								tv_sift_price.setText(sift_prices.get(i).getSiftitem().getName());
							} else {
								sift_prices.get(i).setSelected(false);
							}
						}
					}
					homeCaseListFragment.reLoadData();
				}

				@Override
				public void onClose() {
					tv_sift_price.setSelected(false);
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes this screen directly through finish().
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onNetError() {
		// Retrying reloads the fragment's data and puts the loading state back into the content
		// frame until the fragment reports a result.
		homeCaseListFragment.reLoadData();
		showLoading(R.id.frame_content_in_home_caselist_activity);

	}

	@Override
	public void onNetEmpty() {
		homeCaseListFragment.reLoadData();
		showLoading(R.id.frame_content_in_home_caselist_activity);

	}
}

/*
 * Shows the visit-site list inside a fragment and lets the user narrow it with four filter tabs
 * (region, stage, style, house) that share one drop-down sift popup. initData turns four cached
 * dictionaries into SiftItemParam lists, each tagged with a type string. Tapping a tab loads that
 * tab's list into the popup, toggles the popup open or closed, and registers a callback that
 * replaces any earlier one. Picking an item passes its value to the fragment, marks it as the only
 * selected item in its list, shows its name on the tab and asks the fragment to reload.
 */
package com.taldario.dddecorate.service.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdNetActivity;
import com.taldario.dddecorate.callback.NetResultListener;
import com.taldario.dddecorate.callback.SiftPopupWindowCallBack;
import com.taldario.dddecorate.param.SiftItem;
import com.taldario.dddecorate.param.SiftItemParam;
import com.taldario.dddecorate.popupwindow.SiftPopupWindow;
import com.taldario.dddecorate.service.fragment.ServiceVisitSiteFragment;
import com.taldario.util.DdUtil;
import com.taldario.util.MyTextView;
import com.widget.popupwindow.PopupWindowFactory;

import java.util.List;

/**
 * 服务->参观工地
 */
public class ServiceVisitSiteActivity extends DdNetActivity implements
		View.OnClickListener {

	/**
	 * The list fragment that receives the filter values; each onSift callback writes a value into
	 * it and then calls reLoadData.
	 */
	private ServiceVisitSiteFragment fragment;

	/**
	 * One popup shared by all four tabs; pw is its underlying PopupWindow, used in onClick only to
	 * ask whether the popup is showing.
	 */
	private SiftPopupWindow sift_pw;
	private PopupWindow pw;

	/**
	 * Anchor the popup drops down from, so every tab opens it at the same spot.
	 */
	private View decorate_below_sift;
	private MyTextView tv_visit_site_regionDictionary;
	private MyTextView tv_visit_site_stageNoteDictionary;
	private MyTextView tv_visit_site_styleDictionary;
	private MyTextView tv_visit_site_houseDictionary;

	private View frame_visit_site;

	/**
	 * Filter options per tab, built in initData. Each stays null when its dictionary is not found,
	 * and the matching onSift callback indexes into it, so a pick needs the list to have been
	 * loaded.
	 */
	private List<SiftItemParam> sift_region;
	private List<SiftItemParam> sift_stageNote;
	private List<SiftItemParam> sift_style;
	private List<SiftItemParam> sift_house;

	/**
	 * Type tags handed to getSiftItemParams with each list; onSift compares the type it receives
	 * against these to decide whether to update item selection and the tab label.
	 */
	private String sift_type_region = "region";
	private String sift_type_stageNote = "stageNote";
	private String sift_type_style = "style";
	private String sift_type_house = "house";

	private View include_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_visit_site);
		setTitle("参观工地", true);
		init();
		// showFragment places the fragment in frame_visit_site; the onFinish callback registered
		// next makes that frame visible and removes include_loading once the fragment reports its
		// load is done.
		fragment = (ServiceVisitSiteFragment) showFragment(
				R.id.frame_visit_site,
				"com.taldario.dddecorate.service.fragment.ServiceVisitSiteFragment");
		fragment.setonNetResultListener(new NetResultListener() {

			@Override
			public void onFinish() {
				frame_visit_site.setVisibility(View.VISIBLE);
				include_loading.setVisibility(View.GONE);
			}

			@Override
			public void onError() {

			}

			@Override
			public void onEmpty() {

			}
		});

	}

	@Override
	public void onNetError() {

	}

	@Override
	public void onNetEmpty() {

	}

	@Override
	public void initView() {
		super.initView();

		// The popup is built by the factory from its class name and has to be initialised with
		// this activity before getPopupWindow hands back the window that onClick checks.
		sift_pw = (SiftPopupWindow) PopupWindowFactory
				.getInstence()
				.getPopupWindow(
						"com.taldario.dddecorate.popupwindow.SiftPopupWindow");
		sift_pw.initPopupWindow(this);
		pw = sift_pw.getPopupWindow();

		decorate_below_sift = findViewById(R.id.decorate_below_sift);
		tv_visit_site_regionDictionary = (MyTextView) findViewById(R.id.tv_visit_site_regionDictionary);
		tv_visit_site_stageNoteDictionary = (MyTextView) findViewById(R.id.tv_visit_site_stageNoteDictionary);
		tv_visit_site_styleDictionary = (MyTextView) findViewById(R.id.tv_visit_site_styleDictionary);
		tv_visit_site_houseDictionary = (MyTextView) findViewById(R.id.tv_visit_site_houseDictionary);

		frame_visit_site = findViewById(R.id.frame_visit_site);
		include_loading = findViewById(R.id.include_loading);

	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {

		// Each dictionary is looked up twice, once to test for null and once to convert; a missing
		// dictionary leaves its list null.
		if (DdUtil.getDictionary(this, "regionDictionary",
				SiftItem.class) != null) {
			sift_region = SiftItemParam.getSiftItemParams(DdUtil
					.getDictionary(this, "regionDictionary",
							SiftItem.class), sift_type_region);
		}

		if (DdUtil.getDictionary(this, "stageNoteDictionary",
				SiftItem.class) != null) {
			sift_stageNote = SiftItemParam
					.getSiftItemParams(DdUtil
							.getDictionary(this,
									"stageNoteDictionary",
									SiftItem.class), sift_type_stageNote);
		}

		if (DdUtil.getDictionary(this, "styleDictionary",
				SiftItem.class) != null) {
			sift_style = SiftItemParam.getSiftItemParams(DdUtil
					.getDictionary(this, "styleDictionary",
							SiftItem.class), sift_type_style);
		}

		if (DdUtil.getDictionary(this, "houseDictionary",
				SiftItem.class) != null) {
			sift_house = SiftItemParam
					.getSiftItemParams(DdUtil.getDictionary(
							this, "houseDictionary", SiftItem.class),
							sift_type_house);
		}

	}

	@Override
	public void initListener() {
		tv_visit_site_regionDictionary.setOnClickListener(this);
		tv_visit_site_stageNoteDictionary.setOnClickListener(this);
		tv_visit_site_styleDictionary.setOnClickListener(this);
		tv_visit_site_houseDictionary.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		// Handles switching tabs: when the tapped tab is not the open one but the popup is
		// showing, the popup is closed and every tab cleared, so the switch below sees the tapped
		// tab unselected and reopens the popup with the new list. Example: with style open,
		// tapping region dismisses, clears style, then shows the region options.
		if (!v.isSelected() && pw.isShowing()) {
			sift_pw.dismiss();
			tv_visit_site_regionDictionary.setSelected(false);
			tv_visit_site_stageNoteDictionary.setSelected(false);
			tv_visit_site_styleDictionary.setSelected(false);
			tv_visit_site_houseDictionary.setSelected(false);
		}
		switch (v.getId()) {
		case R.id.tv_visit_site_regionDictionary:
			// The list is loaded before the toggle so an opened popup shows region options;
			// tapping the already selected region tab skips the block above and closes the popup
			// here.
			sift_pw.setData(sift_region, 3);
			if (tv_visit_site_regionDictionary.isSelected()) {
				sift_pw.dismiss();
				tv_visit_site_regionDictionary.setSelected(false);
			} else {
				sift_pw.showAsDropDown(decorate_below_sift);
				tv_visit_site_regionDictionary.setSelected(true);
			}

			// Registered on every tap, replacing the previous tab's callback, so a pick is applied
			// to the tab whose list was loaded last.
			sift_pw.setonSift(new SiftPopupWindowCallBack() {

				@Override
				public void onSift(int index, String type) {
					// The value is sent to the fragment before the type check, so it is set even
					// when the reported type does not match; index must lie within sift_region.
					fragment.setRegionValue(sift_region.get(index)
							.getSiftitem().getValue());
					if (type.equals(sift_type_region)) {
						int siftSize = sift_region.size();
						// Keeps exactly one region item selected: for index 2 in a list of 5,
						// items 0, 1, 3 and 4 are cleared, item 2 is marked and its name shown on
						// the tab.
						for (int i = 0; i < siftSize; i++) {
							if (i == index) {
								sift_region.get(i).setSelected(true);
								tv_visit_site_regionDictionary.setText(sift_region
										.get(i).getSiftitem().getName());
							} else {
								sift_region.get(i).setSelected(false);
							}
						}
					}
					// Runs for every pick, after both the fragment value and the list selection
					// are updated.
					fragment.reLoadData();
				}

				@Override
				public void onClose() {
					// Called when the popup closes; only the tab's selected state is reset, and
					// the chosen filter value stays on the fragment.
					tv_visit_site_regionDictionary.setSelected(false);
				}
			});
			break;
		case R.id.tv_visit_site_stageNoteDictionary:
			// Same flow as the region tab with the stage list; the second argument differs per tab
			// (3, 1, 2, 2) and is passed to the popup unchanged.
			sift_pw.setData(sift_stageNote, 1);
			if (tv_visit_site_stageNoteDictionary.isSelected()) {
				sift_pw.dismiss();
				tv_visit_site_stageNoteDictionary.setSelected(false);
			} else {
				sift_pw.showAsDropDown(decorate_below_sift);
				tv_visit_site_stageNoteDictionary.setSelected(true);
			}
			sift_pw.setonSift(new SiftPopupWindowCallBack() {

				@Override
				public void onSift(int index, String type) {
					// Stored through setStageCode, while the other three tabs use a value setter;
					// the rest mirrors the region callback.
					fragment.setStageCode(sift_stageNote.get(index)
							.getSiftitem().getValue());
					if (type.equals(sift_type_stageNote)) {
						int siftSize = sift_stageNote.size();
						for (int i = 0; i < siftSize; i++) {
							if (i == index) {
								sift_stageNote.get(i).setSelected(true);
								tv_visit_site_stageNoteDictionary.setText(sift_stageNote.get(i).getSiftitem().getName());
							} else {
								sift_stageNote.get(i).setSelected(false);
							}
						}
					}
					fragment.reLoadData();
				}

				@Override
				public void onClose() {
					tv_visit_site_stageNoteDictionary.setSelected(false);
				}
			});
			break;
		case R.id.tv_visit_site_styleDictionary:
			sift_pw.setData(sift_style, 2);
			if (tv_visit_site_styleDictionary.isSelected()) {
				sift_pw.dismiss();
				tv_visit_site_styleDictionary.setSelected(false);
			} else {
				sift_pw.showAsDropDown(decorate_below_sift);
				tv_visit_site_styleDictionary.setSelected(true);
			}
			sift_pw.setonSift(new SiftPopupWindowCallBack() {

				@Override
				public void onSift(int index, String type) {
					fragment.setStyleValue(sift_style.get(index)
							.getSiftitem().getValue());
					if (type.equals(sift_type_style)) {
						int siftSize = sift_style.size();
						for (int i = 0; i < siftSize; i++) {
							if (i == index) {
								// Here the label is set before the item is marked, the reverse of
								// the region and stage loops; the end state is the same.
								tv_visit_site_styleDictionary.setText(sift_style
										.get(i).getSiftitem().getName());
								sift_style.get(i).setSelected(true);
							} else {
								sift_style.get(i).setSelected(false);
							}
						}
					}
					fragment.reLoadData();
				}

				@Override
				public void onClose() {
					tv_visit_site_styleDictionary.setSelected(false);
				}
			});
			break;
		case R.id.tv_visit_site_houseDictionary:
			sift_pw.setData(sift_house, 2);
			if (tv_visit_site_houseDictionary.isSelected()) {
				sift_pw.dismiss();
				tv_visit_site_houseDictionary.setSelected(false);
			} else {
				sift_pw.showAsDropDown(decorate_below_sift);
				tv_visit_site_houseDictionary.setSelected(true);
			}
			sift_pw.setonSift(new SiftPopupWindowCallBack() {

				@Override
				public void onSift(int index, String type) {
					// House picks go to setHouseValue and then follow the same single-selection
					// loop and reload as the other tabs.
					fragment.setHouseValue(sift_house.get(index)
							.getSiftitem().getValue());
					if (type.equals(sift_type_house)) {
						int siftSize = sift_house.size();
						for (int i = 0; i < siftSize; i++) {
							if (i == index) {
								tv_visit_site_houseDictionary.setText(sift_house.get(i)
										.getSiftitem().getName());
								sift_house.get(i).setSelected(true);
							} else {
								sift_house.get(i).setSelected(false);
							}
						}
					}
					fragment.reLoadData();
				}

				@Override
				public void onClose() {
					tv_visit_site_houseDictionary.setSelected(false);
				}
			});
			break;
		default:
			break;
		}
	}

}

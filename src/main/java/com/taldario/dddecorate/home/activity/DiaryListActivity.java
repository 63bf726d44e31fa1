/*
 * Shows the diary list inside a WriteDiaryListFragment with two filter tabs, decoration stage and
 * sort order, that share one SiftView drop-down. initData loads both filter lists from local
 * dictionaries, attaches the fragment, forwards optional intent filters to it and maps its network
 * results onto the base activity's loading, error and empty views. Clicking a tab loads that tab's
 * list into sift_view, toggles it open or closed and installs a callback that sets the fragment's
 * filter, marks the chosen item and reloads the list. The title's write button starts
 * WriteDiaryActivity from the callback passed to DdUtil.userLogin.
 */
package com.taldario.dddecorate.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdNetActivity;
import com.taldario.dddecorate.callback.NetResultListener;
import com.taldario.dddecorate.callback.SiftPopupWindowCallBack;
import com.taldario.dddecorate.home.fragment.WriteDiaryListFragment;
import com.taldario.dddecorate.param.SiftItem;
import com.taldario.dddecorate.param.SiftItemParam;
import com.taldario.dddecorate.popupwindow.SiftPopupWindow;
import com.taldario.dddecorate.view.SiftView;
import com.taldario.util.DdUtil;
import com.taldario.util.ICallBack;
import com.taldario.util.MyTextView;
import com.tool.utils.DataUtils;
import com.widget.button.ClickButton;
import com.widget.popupwindow.PopupWindowFactory;

import java.util.List;

public class DiaryListActivity extends DdNetActivity implements
		View.OnClickListener {

	private WriteDiaryListFragment mHomeWriteDiaryListFragment;

	private MyTextView decorate_state;

	private MyTextView intelligent_decorate;

	private SiftPopupWindow sift_pw;

	private View diver_below_ll_top;

	private SiftView sift_view;

	private List<SiftItemParam> decorate_state_list;

	private List<SiftItemParam> intelligent_decorate_list;

	/**
	 * These tags are stored in each SiftItemParam and compared with the type passed to onSift, so
	 * a selection updates only the list that belongs to the tapped tab.
	 */
	private String decorate_state_style = "decorate_state";

	private String intelligent_decorate_type = "intelligent_decorate";

	private View include_loading;

	private View home_diarylist_framelayout;

	private DiaryListActivity mthis;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mthis = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_diarylist_layout);
		init();
	}

	@Override
	public void onNetError() {
	}

	/**
	 * When the base activity reports an empty result, the fragment is asked to load again and the
	 * loading view is shown over the list frame.
	 */
	@Override
	public void onNetEmpty() {
		mHomeWriteDiaryListFragment.reLoadData();
		showLoading(R.id.home_diarylist_framelayout);
	}

	@Override
	public void initView() {
		setTitle(
				"装修日记",
				true,
				new ClickButton("写日记", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// WriteDiaryActivity is started only inside the callback given to
						// DdUtil.userLogin, never directly from the click.
						DdUtil.userLogin(mthis, new ICallBack() {
							@Override
							public void OnCallBack() {
								Intent intent = new Intent(DiaryListActivity.this, WriteDiaryActivity.class);
								startActivity(intent);
							}
						});
					}
				}));
		decorate_state = (MyTextView) findViewById(R.id.decorate_state);
		intelligent_decorate = (MyTextView) findViewById(R.id.intelligent_decorate);
		diver_below_ll_top = findViewById(R.id.diver_below_ll_top);
		// The popup and, below, the fragment are looked up by fully qualified class name strings,
		// so renaming either class breaks the lookup at run time rather than at compile time.
		sift_pw = (SiftPopupWindow) PopupWindowFactory.getInstence()
				.getPopupWindow("com.taldario.dddecorate.popupwindow.SiftPopupWindow");
		sift_pw.initPopupWindow(this);
		sift_view = (SiftView) findViewById(R.id.sift_view);
		include_loading = findViewById(R.id.include_loading);
		home_diarylist_framelayout = findViewById(R.id.home_diarylist_framelayout);
	}

	@Override
	public void initData() {
		List<SiftItem> list = DdUtil
				.getDictionary(this, "stageNoteDictionary", SiftItem.class);
		// If a dictionary is missing, its list stays null and is later passed as-is to
		// sift_view.setData when the tab is clicked.
		if (list != null) {
			decorate_state_list = SiftItemParam.getSiftItemParams(
					list, decorate_state_style);
		}
		List<SiftItem> list2 = DdUtil.getDictionary(this,
				"diarySortFieldDictionary", SiftItem.class);
		if (list2 != null) {
			intelligent_decorate_list = SiftItemParam.getSiftItemParams(
					list2, intelligent_decorate_type);
		}

		mHomeWriteDiaryListFragment = (WriteDiaryListFragment) showFragment(
				R.id.home_diarylist_framelayout,
				"com.taldario.dddecorate.home.fragment.WriteDiaryListFragment");
		// String extras are forwarded only when non-empty; the int extras use -1 as the "absent"
		// value and are sent as strings, so a "style" extra of 3 becomes "3".
		if(DataUtils.notEmpty(getIntent().getStringExtra("url"))) {
			mHomeWriteDiaryListFragment.setUrl(getIntent().getStringExtra("url"));
		}
		if(DataUtils.notEmpty(getIntent().getStringExtra("currentId"))) {
			mHomeWriteDiaryListFragment.setCurrentId(getIntent().getStringExtra("currentId"));
		}
		if(getIntent().getIntExtra("style", -1) != -1) {
			mHomeWriteDiaryListFragment.setStyle(getIntent().getIntExtra("style", -1) + "");
		}
		if(getIntent().getIntExtra("House", -1) != -1) {
			mHomeWriteDiaryListFragment.setHouse(getIntent().getIntExtra("House", -1) + "");
		}
		// On success the fragment is shown again, the list frame made visible and the loading view
		// hidden; error and empty results hand the frame to the base activity's showError and
		// showEmpty.
		mHomeWriteDiaryListFragment.setNetResultListener(new NetResultListener() {
					@Override
					public void onFinish() {
						showFragment(
								R.id.home_diarylist_framelayout,
								"com.taldario.dddecorate.home.fragment.WriteDiaryListFragment");
						home_diarylist_framelayout.setVisibility(View.VISIBLE);
						include_loading.setVisibility(View.GONE);
					}

					@Override
					public void onError() {
						showError(R.id.home_diarylist_framelayout);
					}

					@Override
					public void onEmpty() {
						showEmpty(R.id.home_diarylist_framelayout);
					}
				});
	}

	@Override
	public void initListener() {
		decorate_state.setOnClickListener(this);
		intelligent_decorate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.decorate_state:
			sift_view.setData(decorate_state_list, 1);
			// One sift_view serves both tabs, so the other tab is deselected first; a second tap
			// on an already selected tab closes the view instead of reopening it.
			intelligent_decorate.setSelected(false);
			if (decorate_state.isSelected()) {
				sift_view.dismiss();
				decorate_state.setSelected(false);
			} else {
				sift_view.show();
				decorate_state.setSelected(true);
			}
			// The callback is replaced on every tap, so only the handler of the most recently
			// tapped tab receives selections.
			sift_view.setonSift(new SiftPopupWindowCallBack() {
				@Override
				public void onSift(int position, String type) {
					// The chosen item's value is converted to a string and then to an int before
					// it becomes the fragment's decoration-state filter.
					int value = DdUtil.getInt(DdUtil
							.getStr(decorate_state_list.get(position)
									.getSiftitem().getValue()));
					mHomeWriteDiaryListFragment.setDecorateState(value);
					if (type.equals(decorate_state_style)) {
						int length = decorate_state_list.size();
						// Only the tapped position is marked selected and its name copied onto the
						// tab; with four items and position 2, items 0, 1 and 3 are cleared and
						// the tab shows item 2's name.
						for (int i = 0; i < length; i++) {
							if (i == position) {
								decorate_state_list.get(i).setSelected(true);
								decorate_state.setText(decorate_state_list
										.get(i).getSiftitem().getName());
							} else {
								decorate_state_list.get(i).setSelected(false);
							}
						}
					}
					// The reload runs even when the type does not match, so the filter value set
					// above always takes effect.
					mHomeWriteDiaryListFragment.reLoadData();
				}

				@Override
				public void onClose() {
					// Clearing the selected state on close lets the next tap on this tab open the
					// view again instead of dismissing it.
					decorate_state.setSelected(false);
				}
			});
			break;
		case R.id.intelligent_decorate:
			sift_view.setData(intelligent_decorate_list, 1);
			decorate_state.setSelected(false);
			if (intelligent_decorate.isSelected()) {
				sift_view.dismiss();
				intelligent_decorate.setSelected(false);
			} else {
				sift_view.show();
				intelligent_decorate.setSelected(true);
			}
			sift_view.setonSift(new SiftPopupWindowCallBack() {
				@Override
				public void onSift(int position, String type) {
					int value = DdUtil
							.getInt(DdUtil
									.getStr(intelligent_decorate_list
											.get(position).getSiftitem()
											.getValue()));
					// The chosen item's value becomes the fragment's sort field, parsed the same
					// way as the stage filter.
					mHomeWriteDiaryListFragment.setSort(value);
					if (type.equals(intelligent_decorate_type)) {
						int length = intelligent_decorate_list.size();
						for (int i = 0; i < length; i++) {
							if (i == position) {
								intelligent_decorate_list.get(i).setSelected(
										true);
								intelligent_decorate
										.setText(intelligent_decorate_list
												.get(i).getSiftitem().getName());
							} else {
								intelligent_decorate_list.get(i).setSelected(
										false);
							}
						}
					}
					mHomeWriteDiaryListFragment.reLoadData();
				}

				@Override
				public void onClose() {
					intelligent_decorate.setSelected(false);
				}
			});
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// finish() is called without super.onBackPressed(), so Back always closes this activity at
		// once rather than first popping any fragment back stack.
		finish();
	}
}

/*
 * Hosts a company list fragment in frame_decorate and drives it from a title bar and three filter
 * tabs. onCreate passes the fragment the device coordinates and the intent's "FLAGE" and
 * "currentId" extras, and swaps the loading view for the list once the fragment reports a finished
 * load. The keyword box and the filter tabs each write a value into the fragment and then call
 * reLoadData, so region, style and sort values persist across reloads, while any filter pick
 * clears the keyword. All three tabs share one SiftView, whose list and callback are replaced on
 * each tab click.
 */
package com.taldario.dddecorate.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdNetActivity;
import com.taldario.dddecorate.callback.NetResultListener;
import com.taldario.dddecorate.callback.SiftPopupWindowCallBack;
import com.taldario.dddecorate.home.fragment.DecorateListFragment;
import com.taldario.dddecorate.param.SiftItem;
import com.taldario.dddecorate.param.SiftItemParam;
import com.taldario.dddecorate.popupwindow.SiftPopupWindow;
import com.taldario.dddecorate.view.SiftView;
import com.taldario.util.DdUtil;
import com.taldario.util.MyTextView;
import com.widget.popupwindow.PopupWindowFactory;

import java.util.List;

/**
 * 首页-找装修
 */
public class HomeDecorateListActivirty extends DdNetActivity implements
		View.OnClickListener {
	private ImageView iv_decorate_getback;// 返回按钮
	private RelativeLayout rtl_decorate_select;// 右上角的输入框所在的 相对布局
	private EditText ev_decorate_keyword;// 输入框
	private MyTextView tv_decorate_title;// 标题
	private ImageView iv_decorate_right_select;// 右上角 搜索按钮
	private MyTextView tv_decorate_cancel;// 右上角的 取消 按钮
	private PopupWindow pw;

	private View decorate_below_sift;// 下面的筛选 布局
	private MyTextView tv_decorate_district;// 区域
	private MyTextView tv_decorate_style;// 风格
	private MyTextView tv_decorate_rank;// 排名
	private View include_loading;
	private View frame_decorate;
	private DecorateListFragment decorateListFragment;

	/**
	 * Type tags given to SiftItemParam.getSiftItemParams; each onSift callback compares the type
	 * it receives against its own tab's tag before marking the chosen item.
	 */
	private String sift_type_region = "region";
	private String sift_type_style = "style";
	private String sift_type_companySortField = "companySortField";
	private SiftPopupWindow sift_pw;
	/**
	 * Filter options built in initData; a list stays null when its dictionary is missing.
	 */
	private List<SiftItemParam> sift_region;
	private List<SiftItemParam> sift_style;
	private List<SiftItemParam> sift_companySortField;
	private SiftView sift_view;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.home_decorate);
		init();// 初始化
		// showFragment returns the fragment placed in frame_decorate, and the cast depends on the
		// class name given here being DecorateListFragment.
		decorateListFragment = (DecorateListFragment) showFragment(
				R.id.frame_decorate,
				"com.taldario.dddecorate.home.fragment.DecorateListFragment");
		// Index 0 is used as latitude and index 1 as longitude, as the two setters below take
		// them.
		String[] a = DdUtil.getXy(this);
		decorateListFragment.setLat(a[0]);
		decorateListFragment.setLng(a[1]);
		// Without the "FLAGE" extra the full list is shown; "currentId" is read only when the
		// caller passes false.
		boolean fullList = getIntent().getBooleanExtra("FLAGE", true);
		decorateListFragment.setFullList(fullList);
		if (!fullList) {
			String currentId = getIntent().getStringExtra("currentId");
			decorateListFragment.setCurrentId(currentId);
		}

		// The loading view stays up until the fragment reports a finished load; errors and empty
		// results change nothing here.
		decorateListFragment.setonNetResultListener(new NetResultListener() {

			@Override
			public void onFinish() {
				include_loading.setVisibility(View.GONE);
				frame_decorate.setVisibility(View.VISIBLE);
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
	public void initView() {
		// The popup is fetched from the factory by class name and initialised with this activity
		// before its PopupWindow is read into pw.
		sift_pw = (SiftPopupWindow) PopupWindowFactory.getInstence()
				.getPopupWindow(
						"com.taldario.dddecorate.popupwindow.SiftPopupWindow");
		sift_pw.initPopupWindow(this);
		pw = sift_pw.getPopupWindow();
		iv_decorate_getback = (ImageView) findViewById(R.id.iv_decorate_getback);
		rtl_decorate_select = (RelativeLayout) findViewById(R.id.rtl_decorate_select);
		ev_decorate_keyword = (EditText) findViewById(R.id.ev_decorate_keyword);
		tv_decorate_title = (MyTextView) findViewById(R.id.tv_decorate_title);
		iv_decorate_right_select = (ImageView) findViewById(R.id.iv_decorate_right_select);
		tv_decorate_cancel = (MyTextView) findViewById(R.id.tv_decorate_cancel);
		decorate_below_sift = findViewById(R.id.decorate_below_sift);
		tv_decorate_district = (MyTextView) findViewById(R.id.tv_decorate_district);
		tv_decorate_style = (MyTextView) findViewById(R.id.tv_decorate_style);
		tv_decorate_rank = (MyTextView) findViewById(R.id.tv_decorate_rank);
		include_loading = findViewById(R.id.include_loading);
		frame_decorate = findViewById(R.id.frame_decorate);
		sift_view = (SiftView) findViewById(R.id.sift_view);
	}

	@Override
	public void initData() {
		tv_decorate_title.setText("找装修公司");
		// Each dictionary is fetched twice, once for the null check and once for conversion; a
		// missing dictionary leaves the matching list null.
		if (DdUtil.getDictionary(this, "regionDictionary", SiftItem.class) != null) {
			sift_region = SiftItemParam.getSiftItemParams(
					DdUtil.getDictionary(this, "regionDictionary",
							SiftItem.class), sift_type_region);
		}
		if (DdUtil.getDictionary(this, "styleDictionary", SiftItem.class) != null) {
			sift_style = SiftItemParam.getSiftItemParams(
					DdUtil.getDictionary(this, "styleDictionary",
							SiftItem.class), sift_type_style);
		}
		if (DdUtil.getDictionary(this, "companySortFieldDictionary",
				SiftItem.class) != null) {
			sift_companySortField = SiftItemParam.getSiftItemParams(DdUtil
					.getDictionary(this, "companySortFieldDictionary",
							SiftItem.class), sift_type_companySortField);
		}
	}

	@Override
	public void initListener() {
		iv_decorate_getback.setOnClickListener(this);
		iv_decorate_right_select.setOnClickListener(this);
		tv_decorate_cancel.setOnClickListener(this);
		tv_decorate_district.setOnClickListener(this);
		tv_decorate_style.setOnClickListener(this);
		tv_decorate_rank.setOnClickListener(this);
		ev_decorate_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int arg1, KeyEvent event) {
				// IME_NULL is the action id for the Enter key, IME_ACTION_SEARCH the keyboard's
				// search key (imeOptions="actionSearch"); either starts a keyword search.
				if (arg1 == EditorInfo.IME_NULL || arg1 == EditorInfo.IME_ACTION_SEARCH) {
					// The typed keyword replaces the fragment's company name, while region, style
					// and sort values set by the tabs stay in effect for this reload.
					decorateListFragment.setCompanyName(ev_decorate_keyword
							.getText().toString());
					decorateListFragment.reLoadData();
					final InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
				}

				// Returning false lets the default editor-action handling run as well.
				return false;
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onNetError() {

	}

	@Override
	public void onNetEmpty() {
		// An empty result starts a new load and puts the loading view back over frame_decorate.
		decorateListFragment.reLoadData();
		showLoading(R.id.frame_decorate);//显示加载框
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_decorate_getback:// 返回按钮
			finish();
			break;
		case R.id.tv_decorate_cancel:// 右上角取消按钮
			rightselect();
			break;
		case R.id.iv_decorate_right_select:// 右上角搜索按钮
			// Enters search mode: the input area and cancel button replace the title and search
			// icon, and rightselect reverses exactly these four changes.
			rtl_decorate_select.setVisibility(View.VISIBLE);
			tv_decorate_cancel.setVisibility(View.VISIBLE);
			iv_decorate_right_select.setVisibility(View.GONE);
			tv_decorate_title.setVisibility(View.GONE);
			break;
		case R.id.tv_decorate_district:// 筛选区域按钮
			// Each tab gives the shared SiftView its own list and a number (3 here, 2 for style, 1
			// for sort) before toggling.
			sift_view.setData(sift_region, 3);
			// The other two tabs are deselected so at most one shows as selected, and a second
			// click on the same tab dismisses the view instead of showing it again.
			tv_decorate_style.setSelected(false);
			tv_decorate_rank.setSelected(false);
			if (tv_decorate_district.isSelected()) {
				sift_view.dismiss();
				tv_decorate_district.setSelected(false);
			} else {
				sift_view.show();
				tv_decorate_district.setSelected(true);

			}
			// The callback is replaced on every tab click, so a pick is handled by whichever tab
			// was clicked last.
			sift_view.setonSift(new SiftPopupWindowCallBack() {

				@Override
				public void onSift(int selected, String type) {
					// A filter pick clears the keyword in the box and in the fragment and
					// collapses the search bar before the filter is applied.
					ev_decorate_keyword.setText("");
					decorateListFragment.setCompanyName("");
					rightselect();
					// selected is an index into sift_region: picking index 2 sends item 2's value
					// to the fragment and, below, marks only item 2 as selected and shows its name
					// on the tab.
					decorateListFragment.setRegionValue(sift_region
							.get(selected).getSiftitem().getValue());
					// The marking loop runs only when the view reports the region tag, while the
					// filter value above is applied either way.
					if (type.equals(sift_type_region)) {
						int size = sift_region.size();
						for (int i = 0; i < size; i++) {
							if (i == selected) {
								sift_region.get(i).setSelected(true);
								tv_decorate_district.setText(sift_region.get(i)
										.getSiftitem().getName());
							} else {
								sift_region.get(i).setSelected(false);
							}
						}
					}
					decorateListFragment.reLoadData();
				}

				@Override
				public void onClose() {
					// Closing the view without a pick clears the tab's selected state, so the next
					// click shows the view again.
					tv_decorate_district.setSelected(false);
				}
			});
			break;
		case R.id.tv_decorate_style:// 筛选风格按钮
			sift_view.setData(sift_style, 2);
			tv_decorate_district.setSelected(false);
			tv_decorate_rank.setSelected(false);
			if (tv_decorate_style.isSelected()) {
				sift_view.dismiss();
				tv_decorate_style.setSelected(false);
			} else {
				sift_view.show();
				tv_decorate_style.setSelected(true);
			}
			sift_view.setonSift(new SiftPopupWindowCallBack() {

				@Override
				public void onSift(int selected, String type) {
					ev_decorate_keyword.setText("");
					decorateListFragment.setCompanyName("");
					rightselect();
					// Same flow as the region tab, storing the pick as the style value.
					decorateListFragment.setStyleValue(sift_style
							.get(selected).getSiftitem().getValue());
					if (type.equals(sift_type_style)) {
						int size = sift_style.size();
						for (int i = 0; i < size; i++) {
							if (i == selected) {
								tv_decorate_style.setText(sift_style.get(i)
										.getSiftitem().getName());
								sift_style.get(i).setSelected(true);
							} else {
								sift_style.get(i).setSelected(false);
							}
						}
					}
					decorateListFragment.reLoadData();
				}

				@Override
				public void onClose() {
					tv_decorate_style.setSelected(false);
				}
			});
			break;
		case R.id.tv_decorate_rank:// 筛选排名按钮
			sift_view.setData(sift_companySortField, 1);
			tv_decorate_district.setSelected(false);
			tv_decorate_style.setSelected(false);
			if (tv_decorate_rank.isSelected()) {
				sift_view.dismiss();
				tv_decorate_rank.setSelected(false);
			} else {
				sift_view.show();
				tv_decorate_rank.setSelected(true);
			}
			sift_view.setonSift(new SiftPopupWindowCallBack() {

				@Override
				public void onSift(int selected, String type) {
					ev_decorate_keyword.setText("");
					decorateListFragment.setCompanyName("");
					rightselect();
					// The sort pick is stored with setSort, and region and style values set
					// earlier stay in the fragment.
					decorateListFragment
							.setSort((sift_companySortField.get(selected))
									.getSiftitem().getValue());
					if (type.equals(sift_type_companySortField)) {
						int size = sift_companySortField.size();
						for (int i = 0; i < size; i++) {
							if (i == selected) {
								tv_decorate_rank.setText(sift_companySortField
										.get(i).getSiftitem().getName());
								sift_companySortField.get(i).setSelected(true);
							} else {
								sift_companySortField.get(i)
										.setSelected(false);
							}
						}
					}
					decorateListFragment.reLoadData();
				}

				@Override
				public void onClose() {
					tv_decorate_rank.setSelected(false);
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Leaves search mode and returns to the title bar; unlike onResume, it does not touch the back
	 * button's visibility.
	 */
	private void rightselect() {
		rtl_decorate_select.setVisibility(View.GONE);
		tv_decorate_cancel.setVisibility(View.GONE);
		iv_decorate_right_select.setVisibility(View.VISIBLE);
		tv_decorate_title.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to the activity collapses an open search bar and also makes the back button
		// visible; the typed keyword and the fragment's company name are kept.
		if (rtl_decorate_select.getVisibility() == View.VISIBLE) {
			rtl_decorate_select.setVisibility(View.GONE);
			tv_decorate_cancel.setVisibility(View.GONE);
			iv_decorate_right_select.setVisibility(View.VISIBLE);
			iv_decorate_getback.setVisibility(View.VISIBLE);
			tv_decorate_title.setVisibility(View.VISIBLE);
		}
	}

}

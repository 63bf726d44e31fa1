/*
 * Profile option picker: the static FROM_WHERE decides which title, which grid and which cached
 * dictionary (region, house type, style or budget) are shown. The chosen item travels through the
 * shared preferences keys "name" and "value", which initView clears on each open and which onClick
 * and onGetFinish read back. Saving posts the value to the saveProfile endpoint under a field
 * named for the option, with this activity as the callback. When the flag is "1", the name goes
 * back to MineAccountActivity in a RESULT_OK intent and the screen closes; other replies hide the
 * progress dialog and show a toast.
 */
package com.taldario.dddecorate.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdBaseActivity;
import com.taldario.dddecorate.mine.adapter.DictionaryGridViewAdapter;
import com.taldario.dddecorate.param.SiftItem;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.tool.utils.ToastUtils;
import com.widget.dialog.CustomeProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人资料选项选择界面
 * 
 */
public class ApplyInfoGridViewActivity extends DdBaseActivity implements View.OnClickListener, OnCallBack {

	/**
	 * Values of FROM_WHERE. Each one selects a title and a layout, plus, for onClick and
	 * onGetFinish, a request field and a result extra.
	 */
	public static final int TYPE_REGION = 0;// 所在地区
	public static final int TYPE_VILLAGENAME = 1;// 小区名称
	public static final int TYPE_HOUSETYPE = 2;// 户型
	public static final int TYPE_HOUSESTYLE = 4;// 装修风格
	public static final int TYPE_PRICE = 5;// 预算

	/**
	 * Static, so it is shared by every instance and keeps its value after the screen closes. It is
	 * read when the layout is built, on save and on a successful reply.
	 */
	public static int FROM_WHERE;// 判断

	private View rl_revise_nickname, rl_revise_pwd, rl_tel_number, rl_gridview, rl_gridview_two_columns;// 布局控件
	private Button btn_save_region, btn_save;// 保存按钮
	private GridView gridView, gridView_two_columns;// 网格控件

	protected CustomeProgressDialog progressForListBase;
	private ApplyInfoGridViewActivity activity;
	/**
	 * These lists start empty so an adapter still gets a list when no dictionary is cached for
	 * that option.
	 */
	private List<SiftItem> listRegion = new ArrayList<SiftItem>();
	private List<SiftItem> listHouse = new ArrayList<SiftItem>();
	private List<SiftItem> listStyle = new ArrayList<SiftItem>();
	private List<SiftItem> listBudget = new ArrayList<SiftItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		super.onCreate(savedInstanceState);
		// The nickname layout is reused here; initView hides its nickname, password and phone
		// sections and shows one of the two grids.
		setContentView(R.layout.mine_revise_nickname);
		progressForListBase = CustomeProgressDialog.getInstence(activity);
		init();
	}

	@Override
	public void initView() {
		rl_revise_nickname = findViewById(R.id.rl_revise_nickname);
		rl_revise_pwd = findViewById(R.id.rl_revise_pwd);
		rl_tel_number = findViewById(R.id.rl_tel_number);
		rl_gridview = findViewById(R.id.rl_gridview);
		gridView = (GridView) findViewById(R.id.gridView);
		btn_save_region = (Button) findViewById(R.id.btn_save_region);
		btn_save = (Button) findViewById(R.id.btn_save);

		rl_gridview_two_columns = findViewById(R.id.rl_gridview_two_columns);
		gridView_two_columns = (GridView) findViewById(R.id.gridView_two_columns);

		rl_revise_nickname.setVisibility(View.GONE);
		rl_revise_pwd.setVisibility(View.GONE);
		rl_tel_number.setVisibility(View.GONE);
		// 每次打开都从未选开始，不带上次别的选项留下的值
		DdUtil.writePreferences(activity, "name", "");
		DdUtil.writePreferences(activity, "value", "");

		switchLayout();
	}

	private void switchLayout() {
		// Region uses the single rl_gridview, and all other options use the two-column grid.
		// Example: FROM_WHERE = 2 titles the screen 户型, shows rl_gridview_two_columns and fills it
		// from "houseDictionary".
		switch (FROM_WHERE) {
		case TYPE_REGION:
			setTitle("所在地区", true);
			rl_gridview.setVisibility(View.VISIBLE);
			rl_gridview_two_columns.setVisibility(View.GONE);
			// getDictionary is read twice. When it returns null, the empty list from the field is
			// kept and the grid shows nothing.
			if (DdUtil.getDictionary(activity, "regionDictionary", SiftItem.class) != null) {
				listRegion = DdUtil.getDictionary(activity, "regionDictionary", SiftItem.class);
			}
			DictionaryGridViewAdapter adapterRegion = new DictionaryGridViewAdapter(activity, listRegion);
			gridView.setAdapter(adapterRegion);
			break;

		// Village name only switches to the two-column layout; no adapter is set for it.
		case TYPE_VILLAGENAME:
			setTitle("小区名称", true);
			rl_gridview.setVisibility(View.GONE);
			rl_gridview_two_columns.setVisibility(View.VISIBLE);
			break;

		case TYPE_HOUSETYPE:
			setTitle("户型", true);
			rl_gridview.setVisibility(View.GONE);
			rl_gridview_two_columns.setVisibility(View.VISIBLE);
			if (DdUtil.getDictionary(activity, "houseDictionary", SiftItem.class) != null) {
				listHouse = DdUtil.getDictionary(activity, "houseDictionary", SiftItem.class);
			}
			DictionaryGridViewAdapter adapterHouse = new DictionaryGridViewAdapter(activity, listHouse);
			gridView_two_columns.setAdapter(adapterHouse);
			break;

		case TYPE_HOUSESTYLE:
			setTitle("装修风格", true);
			rl_gridview.setVisibility(View.GONE);
			rl_gridview_two_columns.setVisibility(View.VISIBLE);
			if (DdUtil.getDictionary(activity, "styleDictionary", SiftItem.class) != null) {
				listStyle = DdUtil.getDictionary(activity, "styleDictionary", SiftItem.class);
			}
			DictionaryGridViewAdapter adapterStyle = new DictionaryGridViewAdapter(activity, listStyle);
			gridView_two_columns.setAdapter(adapterStyle);
			break;

		case TYPE_PRICE:
			setTitle("装修预算", true);
			rl_gridview.setVisibility(View.GONE);
			rl_gridview_two_columns.setVisibility(View.VISIBLE);
			if (DdUtil.getDictionary(activity, "budgetDictionary", SiftItem.class) != null) {
				listBudget = DdUtil.getDictionary(activity, "budgetDictionary", SiftItem.class);
			}
			DictionaryGridViewAdapter adapterBudget = new DictionaryGridViewAdapter(activity, listBudget);
			gridView_two_columns.setAdapter(adapterBudget);
			break;
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		// Both buttons use this activity as their OnClickListener, so onClick tells them apart by
		// view id.
		btn_save_region.setOnClickListener(activity);
		btn_save.setOnClickListener(activity);
	}

	@Override
	public void onClick(View v) {
		// The progress dialog is shown before the button is identified. It is hidden when the
		// answer or the error arrives.
		String url = DdUtil.getUrl("http://api.server.example/homeServerV2", "/user/saveProfile.do");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", DdUtil.getUserId(activity));
		progressForListBase.show("保存中…");
		// btn_save_region sends "region". btn_save picks "house", "style" or "price" from
		// FROM_WHERE, each carrying the stored "value" preference.
		switch (v.getId()) {
		case R.id.btn_save_region:
			params.put("region", DdUtil.readPreferences(activity, "value"));
			DdUtil.postJson(activity, url, params, activity);
			break;
		case R.id.btn_save:
			switch (FROM_WHERE) {
			case TYPE_HOUSETYPE:
				params.put("house", DdUtil.readPreferences(activity, "value"));
				DdUtil.postJson(activity, url, params, activity);
				break;
			case TYPE_HOUSESTYLE:
				params.put("style", DdUtil.readPreferences(activity, "value"));
				DdUtil.postJson(activity, url, params, activity);
				break;
			case TYPE_PRICE:
				params.put("price", DdUtil.readPreferences(activity, "value"));
				DdUtil.postJson(activity, url, params, activity);
				break;
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here: the account screen's resultForPhoto flag is cleared and the screen finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// resultForPhoto is a static flag on MineAccountActivity; it is cleared both here and
			// in onBackPressed.
			MineAccountActivity.resultForPhoto = false;
			finish();
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MineAccountActivity.resultForPhoto = false;
		finish();
	}

	@Override
	public void onGetFinish(String url, JSONObject json, AjaxStatus status) {
		HashMap<String, Object> infoMap = DdUtil.getInfoMap(json);
		// A response where getInfoMap returns null, or where "flag" is missing, is reported as a
		// failed save; a missing "reason" reads as "".
		if (infoMap == null || infoMap.get("flag") == null) {
			progressForListBase.hide();
			ToastUtils.showToast(activity, "保存失败");
			return;
		}
		String reason = DdUtil.getStr(infoMap.get("reason"));
		String flag = infoMap.get("flag").toString();
		if (!"1".equals(flag)) {
			progressForListBase.hide();
			ToastUtils.showToast(activity, reason);
		} else {
			// The returned extra carries the display name read from "name", while the request
			// carried the stored "value". The extra key depends on FROM_WHERE: regionName,
			// houseType, style or budget.
			Intent intent = new Intent(activity, MineAccountActivity.class);
			switch (FROM_WHERE) {
			case TYPE_REGION:
				intent.putExtra("regionName", DdUtil.readPreferences(activity, "name"));
				break;

			case TYPE_HOUSETYPE:
				intent.putExtra("houseType", DdUtil.readPreferences(activity, "name"));
				break;
			case TYPE_HOUSESTYLE:
				intent.putExtra("style", DdUtil.readPreferences(activity, "name"));
				break;

			case TYPE_PRICE:
				intent.putExtra("budget", DdUtil.readPreferences(activity, "name"));
				break;
			}
			progressForListBase.hide();
			// The extra "in" is false on every successful save.
			intent.putExtra("in", false);
			// The result is set before finish so the calling screen receives the intent with
			// RESULT_OK.
			this.setResult(RESULT_OK, intent);
			finish();
			ToastUtils.showToast(activity, reason);
		}
	}

	@Override
	public void onGetBinError(String msg) {
		// A transport error only hides the progress dialog; no toast is shown and the screen stays
		// open.
		progressForListBase.hide();
	}

	@Override
	public void onGet(int b) {

	}
}

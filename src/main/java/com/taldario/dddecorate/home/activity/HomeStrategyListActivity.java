/*
 * Lists strategy articles through a HomeStrategyListFragment shown in a frame, and narrows them
 * with three kinds of filter. Two header tabs, stage and order, share one SiftView: a pick there
 * sets a code on the fragment and reloads it. The title-bar funnel opens HomeStrategySiftActivity
 * for a result with four filter strings, which are pushed into the fragment before a reload. When
 * the activity is launched from a detail page, the currentId, tags and url extras switch the
 * fragment to that page's recommendations. Load outcomes come back through a NetResultListener
 * that swaps the frame between the content, error and empty views.
 */
package com.taldario.dddecorate.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdNetActivity;
import com.taldario.dddecorate.callback.NetResultListener;
import com.taldario.dddecorate.callback.SiftPopupWindowCallBack;
import com.taldario.dddecorate.home.fragment.HomeStrategyListFragment;
import com.taldario.dddecorate.param.SiftItem;
import com.taldario.dddecorate.param.SiftItemParam;
import com.taldario.dddecorate.popupwindow.SiftPopupWindow;
import com.taldario.dddecorate.view.SiftView;
import com.taldario.util.DdUtil;
import com.taldario.util.MyTextView;
import com.tool.utils.DataUtils;
import com.widget.button.ClickButton;
import com.widget.popupwindow.PopupWindowFactory;

import java.util.List;

public class HomeStrategyListActivity extends DdNetActivity implements View.OnClickListener {

	//筛选类型
	private String sift_type_stage = "stage";
	/**
	 * Together with sift_type_stage above, these are type tags: they are passed to
	 * SiftItemParam.getSiftItemParams, and onSift compares against them, so a list's selection is
	 * marked only when the reported type matches that list's tag.
	 */
	private String sift_type_order = "order";
	private SiftView sift_view;
	//装修攻略列表
	private HomeStrategyListFragment homeStrategyListFragment;
	private MyTextView tv_sift_stage;
	private MyTextView tv_sift_order;
	private View divider_below_sift;
	/**
	 * Left null when the matching dictionary lookup in initData returns null.
	 */
	private List<SiftItemParam> sift_stages;
	private List<SiftItemParam> sift_orders;
	private SiftPopupWindow sift_pw;
	private View frame_content_in_home_strategylist_activity;
	private View include_loading;
	//漏斗筛选参数
	private String sift_hotlabel = "";
	/**
	 * These filter values start empty and are sent to the sift activity so it can show the current
	 * choice; they are then overwritten by whatever that activity returns.
	 */
	private String sift_style = "";
	private String sift_model = "";
	private String sift_price = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_strategy_list_activity);
		init();
		setTitle("装修攻略",true,
				//漏斗
				new ClickButton("筛选", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The sift activity opens only while the drop-down window is not showing.
						// Request code 0 is not checked when the result comes back.
						if (!sift_pw.isShowing()) {
							Intent intent=new Intent(HomeStrategyListActivity.this,HomeStrategySiftActivity.class);
							intent.putExtra("热门标签", sift_hotlabel);
							intent.putExtra("装修风格", sift_style);
							intent.putExtra("装修户型", sift_model);
							intent.putExtra("装修价格", sift_price);
							startActivityForResult(intent, 0);
							overridePendingTransition(R.anim.from_top, R.anim.noanim);							
						}
					}
				}));
	}
	
	@Override
	public void initView() {
		tv_sift_stage = (MyTextView) findViewById(R.id.tv_sift_stage);
		tv_sift_order = (MyTextView) findViewById(R.id.tv_sift_order);
		divider_below_sift = findViewById(R.id.divider_below_sift);
		// The popup is obtained from a factory by class name and is initialised with this activity
		// before use.
		sift_pw = (SiftPopupWindow) PopupWindowFactory.getInstence().getPopupWindow("com.taldario.dddecorate.popupwindow.SiftPopupWindow");
		sift_pw.initPopupWindow(this);
		sift_view = (SiftView) findViewById(R.id.sift_view);
		include_loading = findViewById(R.id.include_loading);
		frame_content_in_home_strategylist_activity = findViewById(R.id.frame_content_in_home_strategylist_activity);
	}

	@Override
	public void initData() {
		// Each dictionary is looked up twice: once for the null check and once to build the list.
		if (DdUtil.getDictionary(this, "stageNoteDictionary",SiftItem.class) != null) {
			sift_stages = SiftItemParam.getSiftItemParams(DdUtil.getDictionary(this, "stageNoteDictionary",SiftItem.class), sift_type_stage);
		}
		if (DdUtil.getDictionary(this, "articleSortFieldDictionary",SiftItem.class) != null) {
			sift_orders = SiftItemParam.getSiftItemParams(DdUtil.getDictionary(this,"articleSortFieldDictionary", SiftItem.class),sift_type_order);
		}
		// The cast fragment is kept so that the listener, the recommendation extras and later
		// filter values can all be set on it.
		homeStrategyListFragment = (HomeStrategyListFragment) showFragment(R.id.frame_content_in_home_strategylist_activity,
				"com.taldario.dddecorate.home.fragment.HomeStrategyListFragment");
		homeStrategyListFragment.setonNetResultListener(new NetResultListener() {
			@Override
			public void onFinish() {
				// onFinish shows the fragment again, reveals the frame and hides the loading
				// overlay; the error and empty cases put their own views in the same frame.
				showFragment(R.id.frame_content_in_home_strategylist_activity,"com.taldario.dddecorate.home.fragment.HomeStrategyListFragment");
				frame_content_in_home_strategylist_activity.setVisibility(View.VISIBLE);
				include_loading.setVisibility(View.GONE);
			}
			@Override
			public void onError() {
				showError(R.id.frame_content_in_home_strategylist_activity);
			}
			@Override
			public void onEmpty() {
				showEmpty(R.id.frame_content_in_home_strategylist_activity);
			}
		});
		//推荐参数
		if(DataUtils.notEmpty(getIntent().getStringExtra("currentId"))){
			homeStrategyListFragment.setCurrentId(getIntent().getStringExtra("currentId"));
		} 
		if(DataUtils.notEmpty(getIntent().getStringExtra("tags"))){
			homeStrategyListFragment.setTags(getIntent().getStringExtra("tags"));
		} 
		if(DataUtils.notEmpty(getIntent().getStringExtra("url"))){
			homeStrategyListFragment.setUrl(getIntent().getStringExtra("url"));
		} 
	}

	@Override
	public void initListener() {
		tv_sift_stage.setOnClickListener(this);
		tv_sift_order.setOnClickListener(this);
	}
	//获取筛选后的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-null result intent triggers a reload; resultCode is not checked.
		if (data!=null) {
			sift_hotlabel = data.getStringExtra("热门标签");
			sift_style = data.getStringExtra("装修风格");
			sift_model = data.getStringExtra("装修户型");
			sift_price = data.getStringExtra("装修价格");
			//判断最新结果
			if (sift_hotlabel!=null) {
				homeStrategyListFragment.setSift_hotlabel(sift_hotlabel);
			}
			if (sift_style!=null) {
				homeStrategyListFragment.setSift_style(sift_style);
			}
			if (sift_model!=null) {
				homeStrategyListFragment.setSift_model(sift_model);
			}
			if (sift_price!=null) {
				homeStrategyListFragment.setSift_price(sift_price);
			}
			homeStrategyListFragment.reLoadData();
		}
	}

	@Override
	public void onNetError() {
		homeStrategyListFragment.reLoadData();
		showLoading(R.id.frame_content_in_home_strategylist_activity);
	}

	@Override
	public void onNetEmpty() {
		homeStrategyListFragment.reLoadData();
		showLoading(R.id.frame_content_in_home_strategylist_activity);
	}
	/**
	 * 重写返回建
	 */
	@Override
	public void onBackPressed() {
		// Back closes the activity directly with finish.
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sift_stage://装修阶段

			// Opening one tab clears the other tab's selected state, and tapping the open tab
			// again dismisses the shared view.
			sift_view.setData(sift_stages, 1);
			tv_sift_order.setSelected(false);
			if (tv_sift_stage.isSelected()) {
				sift_view.dismiss();
				tv_sift_stage.setSelected(false);
			} else {
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				sift_view.show();
				tv_sift_stage.setSelected(true);
			}
			// The listener is replaced on every tap, so the tab opened last decides which list
			// onSift indexes into.
			sift_view.setonSift(new SiftPopupWindowCallBack() {
				@Override
				public void onSift(int position,
						String type) {
					// The stage code is set before the type check. Example: with three stages and
					// position 1, items 0 and 2 become unselected, item 1 becomes selected and its
					// name becomes the tab text, and then the fragment reloads.
					homeStrategyListFragment.setStageCode(sift_stages.get(position).getSiftitem().getValue());
					if (type.equals(sift_type_stage)) {
						int count = sift_stages.size();
						for (int i = 0; i < count; i++) {
							if (i == position) {
								sift_stages.get(i).setSelected(true);
								tv_sift_stage.setText(sift_stages.get(i).getSiftitem().getName());
							} else {
								sift_stages.get(i).setSelected(false);
							}
						}
					}
					homeStrategyListFragment.reLoadData();
				}
				@Override
				public void onClose() {
					tv_sift_stage.setSelected(false);
				}
			});
			break;
		case R.id.tv_sift_order://排序
			sift_view.setData(sift_orders,1);
			tv_sift_stage.setSelected(false);
			if (tv_sift_order.isSelected()) {
				sift_view.dismiss();
				tv_sift_order.setSelected(false);
			} else {
				sift_view.show();
				tv_sift_order.setSelected(true);
			}
			sift_view.setonSift(new SiftPopupWindowCallBack() {
				@Override
				public void onSift(int position,
						String type) {
					// Mirrors the stage branch, but sets the sort value and updates the order list
					// and tab.
					homeStrategyListFragment.setSort(sift_orders.get(position).getSiftitem().getValue());
					if (type.equals(sift_type_order)) {
						int count = sift_orders.size();
						for (int i = 0; i < count; i++) {
							if (i == position) {
								sift_orders.get(i).setSelected(true);
								tv_sift_order.setText(sift_orders.get(i).getSiftitem().getName());
							} else {
								sift_orders.get(i).setSelected(false);
							}
						}
					}
					homeStrategyListFragment.reLoadData();
				}
				@Override
				public void onClose() {
					tv_sift_order.setSelected(false);
				}
			});
			break;
		default:
			break;
		}
	}

	public String getSift_type_stage() {
		return sift_type_stage;
	}

	/**
	 * Changing a tag after initData makes onSift's comparison fail for the lists that were built
	 * with the old tag.
	 */
	public void setSift_type_stage(String sift_type_stage) {
		this.sift_type_stage = sift_type_stage;
	}

	public String getSift_type_order() {
		return sift_type_order;
	}

	public void setSift_type_order(String sift_type_order) {
		this.sift_type_order = sift_type_order;
	}
	
}

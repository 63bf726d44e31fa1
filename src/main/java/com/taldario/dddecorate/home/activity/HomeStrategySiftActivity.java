/*
 * Lets the user pick strategy filters and returns the picks to the screen that opened it. initData
 * reads the current picks from the launching intent, loads four dictionaries and marks the entries
 * that match. It then hands the groups to HomeStrategySiftListAdapter. The adapter's two onSift
 * callbacks overwrite the pick strings. The confirm button sends them back as result code 1 and
 * finishes with the exit-top animation. The four type strings serve as the intent extra keys in
 * both directions and as the sift type tag on each SiftItemParam, so the caller must use the same
 * keys.
 */
package com.taldario.dddecorate.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdBaseActivity;
import com.taldario.dddecorate.callback.StrategySiftListener;
import com.taldario.dddecorate.home.adapter.HomeStrategySiftListAdapter;
import com.taldario.dddecorate.param.SiftItem;
import com.taldario.dddecorate.param.SiftItemParam;
import com.taldario.util.DdUtil;
import com.widget.button.ClickButton;

import java.util.ArrayList;
import java.util.List;

public class HomeStrategySiftActivity extends DdBaseActivity{
	private ListView home_strategy_sift_list;
	private HomeStrategySiftListAdapter adapter;
	private Button btn_confirm;
	/**
	 * One inner list per dictionary that loaded, in the order hot label, style, model, price; a
	 * dictionary that returns null adds no group, so the adapter sees fewer rows.
	 */
	private List<List<SiftItemParam>> sift_strategy;
	
	private List<SiftItemParam> sift_hotlabels;
	private List<SiftItemParam> sift_styles;
	private List<SiftItemParam> sift_models;
	private List<SiftItemParam> sift_prices;
	
	/**
	 * Used as intent extra keys when reading and returning picks, and compared against
	 * getSiftType() in the single-item onSift callback.
	 */
	private String sift_type_hotlabel = "热门标签";
	private String sift_type_style = "装修风格";
	private String sift_type_model = "装修户型";
	private String sift_type_price = "装修价格";
	
	/**
	 * Current pick per group; the hot label holds comma-joined values such as "a,b", the others
	 * one value each; overwritten from the intent in initData.
	 */
	private String sift_hotlabel = "";
	private String sift_style = "";
	private String sift_model = "";
	private String sift_price = "";
	
	/**
	 * Becomes true when any incoming value matched a dictionary entry, and then decides whether
	 * the confirm button starts visible.
	 */
	private boolean hasSift = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_strategylist_sift_activity);
		init();
		// Cancel finishes without calling setResult, so none of the picks made here reach the
		// caller.
		setTitle("筛选攻略", false,new ClickButton("取消",new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.noanim,R.anim.exit_top);
			}
		}));
	}

	@Override
	public void initView() {
		home_strategy_sift_list = (ListView) findViewById(R.id.home_strategy_sift_list);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
	}

	@Override
	public void initData() {
		sift_strategy = new ArrayList<List<SiftItemParam>>();
		Intent _intent = getIntent();
		sift_hotlabel = _intent.getStringExtra(sift_type_hotlabel);
		sift_style = _intent.getStringExtra(sift_type_style);
		sift_model = _intent.getStringExtra(sift_type_model);
		sift_price = _intent.getStringExtra(sift_type_price);
		// A null dictionary skips the whole group; the list actually converted is fetched again
		// inside getSiftItemParams' argument.
		List<SiftItem> siftdata_hotlabel = DdUtil.getDictionary(this,"labelDictionary", SiftItem.class);
		if(siftdata_hotlabel!=null){
			sift_hotlabels = SiftItemParam.getSiftItemParams(DdUtil.getDictionary(this,"labelDictionary", SiftItem.class),sift_type_hotlabel);
			// Hot labels are multi-select, so "a,b" selects two entries. Each label marks at most
			// the first entry whose value matches.
			String[] _labels = sift_hotlabel.split(",");
			for (String _label : _labels) {
				for (SiftItemParam sip : sift_hotlabels) {
					if(sip.getSiftitem().getValue().equals(_label)){
						sip.setSelected(true);
						hasSift = true;
						break;
					}
				}
			}
			sift_strategy.add(sift_hotlabels);
		}
		//装修风格
		List<SiftItem> siftdata_style = DdUtil.getDictionary(this,"styleDictionary", SiftItem.class);
		if(siftdata_style!=null){
			sift_styles = SiftItemParam.getSiftItemParams(DdUtil.getDictionary(this,"styleDictionary", SiftItem.class),sift_type_style);
			// Single-select group: there is no break here, so if two entries share the incoming
			// value both are marked selected.
			for(SiftItemParam sip : sift_styles){
				if(sip.getSiftitem().getValue().equals(sift_style)){
					sip.setSelected(true);
					hasSift = true;
				}
			}
			sift_strategy.add(sift_styles);
		}
		//装修户型
		List<SiftItem> sitedata_model = DdUtil.getDictionary(this,"houseDictionary", SiftItem.class);
		if(sitedata_model!=null){
			sift_models = SiftItemParam.getSiftItemParams(DdUtil.getDictionary(this,"houseDictionary", SiftItem.class),sift_type_model);
			for(SiftItemParam sip : sift_models){
				if(sip.getSiftitem().getValue().equals(sift_model)){
					sip.setSelected(true);
					hasSift = true;
				}
			}
			sift_strategy.add(sift_models);
		}
		//装修价格
		List<SiftItem> siftdata_price = DdUtil.getDictionary(this,"budgetDictionary", SiftItem.class);
		if(siftdata_price!=null){
			sift_prices = SiftItemParam.getSiftItemParams(DdUtil.getDictionary(this,"budgetDictionary", SiftItem.class),sift_type_price);
			for(SiftItemParam sip : sift_prices){
				if(sip.getSiftitem().getValue().equals(sift_price)){
					sip.setSelected(true);
					hasSift = true;
				}
			}
			sift_strategy.add(sift_prices);
		}
		
		adapter = new HomeStrategySiftListAdapter(this,sift_strategy);
		adapter.setOnStrategySiftListener(new StrategySiftListener(){

			@Override
			public void onSift(SiftItemParam sift) {
				
				// Hot-label items are ignored here because they arrive through the list callback
				// below; any other type replaces its group's string, and a type matching none of
				// the four changes nothing.
				if(!sift.getSiftType().equals(sift_type_hotlabel)){
					if(sift.getSiftType().equals(sift_type_style)){
						sift_style = sift.getSiftitem().getValue();
					}else{
						if(sift.getSiftType().equals(sift_type_model)){
							sift_model = sift.getSiftitem().getValue();
						}else{
							if(sift.getSiftType().equals(sift_type_price)){
								sift_price = sift.getSiftitem().getValue();
							}
						}
					}
				}
				// Any single-item pick reveals the confirm button, even when no filter was set on
				// entry.
				if(btn_confirm.getVisibility()==View.GONE)
					btn_confirm.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSift(List<SiftItemParam> sifts) {
				// Rebuilt from scratch on each call: values ["a","b"] give "a,b," and the trailing
				// comma is cut to "a,b"; an empty list leaves "". This path does not touch the
				// confirm button.
				sift_hotlabel = "";
				for(SiftItemParam sip : sifts){
					sift_hotlabel+=(sip.getSiftitem().getValue()+",");
				}
				if(sift_hotlabel.endsWith(",")){
					sift_hotlabel = sift_hotlabel.substring(0, sift_hotlabel.length()-1);
				}
			}
		});
		home_strategy_sift_list.setAdapter(adapter);
		// The confirm button is shown only when a filter is already selected
		if(hasSift)
			btn_confirm.setVisibility(View.VISIBLE);
		else
			btn_confirm.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns all four picks under the same keys they were read from, with result code
				// 1, including groups the user left untouched.
				Intent _intent = new Intent(HomeStrategySiftActivity.this,HomeStrategyListActivity.class);
				_intent.putExtra(sift_type_hotlabel, sift_hotlabel);
				_intent.putExtra(sift_type_style, sift_style);
				_intent.putExtra(sift_type_model, sift_model);
				_intent.putExtra(sift_type_price, sift_price);
				setResult(1, _intent);
				finish();
				overridePendingTransition(R.anim.noanim,R.anim.exit_top);
			}
		});
	}
	@Override
	public void onBackPressed() {
		// Back also finishes without a result, using the same exit animation as cancel and
		// confirm.
		super.onBackPressed();
		overridePendingTransition(R.anim.noanim,R.anim.exit_top);
	}

}

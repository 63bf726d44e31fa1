/*
 * Renders one group of sift chips, colored blue when selected and with the subtitle color
 * otherwise, and updates selection on tap. Type "热门标签" is multi-select with "全部" at index 0; other
 * types are single-select.
 */
package com.taldario.dddecorate.home.adapter;

import android.content.Context;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.callback.StrategySiftListener;
import com.taldario.dddecorate.param.SiftItemParam;
import com.aldenex.graph.widget.adapter.AdapterEnhancedBase;
import com.aldenex.graph.widget.adapter.ViewHolderHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeStrategySiftGridAdapter extends AdapterEnhancedBase<SiftItemParam> {

	private List<SiftItemParam> home_strategy_sifts;
	private StrategySiftListener strategySiftListener;

	public List<SiftItemParam> getHome_strategy_sifts() {
		return home_strategy_sifts;
	}

	public void setHome_strategy_sifts(List<SiftItemParam> home_strategy_sifts) {
		this.home_strategy_sifts = home_strategy_sifts;
	}

	public HomeStrategySiftGridAdapter(Context ctx, int[] layoutResIds,List<SiftItemParam> data) {
		super(ctx, layoutResIds,data);
	}

	/**
	 * Rebuilt on each "热门标签" tap to hold the selected chips in data order.
	 */
	List<SiftItemParam> sifts = new ArrayList<SiftItemParam>(); //已选标签
	List<SiftItemParam> allData ;
	@Override
	protected void convert(final ViewHolderHelper helper, final SiftItemParam item) {
		helper.setText(R.id.tv_sift, item.getSiftitem().getName());
		if (item.isSelected()) {
			helper.setTextColor(R.id.tv_sift, R.color.text_blue);
		}else {
			helper.setTextColor(R.id.tv_sift, R.color.text_subtitle);
		}
		
		helper.setClickListener(R.id.tv_sift, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tapped chip goes to the listener before its selection changes, so
				// setOnStrategySiftListener must be called before any tap.
				strategySiftListener.onSift(item);
				
				allData = getAllData();
				int lenght = allData.size();
				// 标签
				if (item.getSiftType().equals("热门标签")) {
					// Example with [全部 selected, A, B]: tapping A selects A and clears 全部, giving
					// sifts [A]. Tapping 全部 then clears A and B. Tapping a selected chip only
					// clears it, so the set can end up empty.
					if (item.isSelected()) {
						item.setSelected(false);
					}else {
						item.setSelected(true);
						if (item.getSiftitem().getName().equals("全部")) {
							for (int i = 1; i < lenght; i++) {
								allData.get(i).setSelected(false);
							}
						}else {
							allData.get(0).setSelected(false);
						}
					}
					
			    sifts.clear();
				for (SiftItemParam item0 : allData) {
					if (item0.isSelected()) {
						sifts.add(item0);
					}
				}
				strategySiftListener.onSift(sifts);
					
				}else {
					// The tapped position becomes the only selected chip, and no list is sent to
					// the listener.
					for (int i = 0; i < lenght; i++) {
						if (i == helper.getPosition()) {
							allData.get(i).setSelected(true);
						}else {
							allData.get(i).setSelected(false);
						}
						
					}
				}
				
				// Redraws every chip so the new selection colors appear.
				notifyDataSetChanged();
				
			}
		});
		
		
	}

	public void setOnStrategySiftListener(StrategySiftListener listener) {
		strategySiftListener = listener;
	}
	
	
}

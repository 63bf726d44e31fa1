/*
 * Drops down a grid of filter options and reports the chosen one through a
 * SiftPopupWindowCallBack. initPopupWindow builds the popup and binds the adapter to the datas
 * list once. setData later refills that same list and sets the column count, so the adapter and
 * the click handler see the same entries by position. Tapping a named cell reports its position
 * and sift type and closes the popup, while tapping layout_bg only closes it. The callback must be
 * set with setonSift before the popup can be dismissed or tapped, since both paths call it without
 * a null check.
 */
package com.taldario.dddecorate.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.adapter.SiftPopupWindowAdapter;
import com.taldario.dddecorate.callback.SiftPopupWindowCallBack;
import com.taldario.dddecorate.param.SiftItem;
import com.taldario.dddecorate.param.SiftItemParam;
import com.tool.utils.DataUtils;
import com.widget.popupwindow.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class SiftPopupWindow extends BasePopupWindow implements PopupWindow.OnDismissListener{

	public static final String code = "com.taldario.dddecorate.popupwindow.SiftPopupWindow";
	
	private GridView gv_sift;
	private SiftPopupWindowAdapter adapter;

	private Context context;
	private List<SiftItemParam> datas;

	private WindowManager.LayoutParams params;
	private SiftPopupWindowCallBack siftcallBack = null;
	
	@Override
	public void initPopupWindow(Context context) {
		this.context = context;
		RelativeLayout pv = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.widget_popuwindow_sift, null);
		pw = new PopupWindow(pv , LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		pw.setContentView(pv);
		pw.setFocusable(false);
		pw.setAnimationStyle(R.anim.zoomin);
		// Requires the context to be an Activity. params is that activity window's attribute
		// object, whose alpha onDismiss sets back to 1.
		params = ((Activity)context).getWindow().getAttributes(); 
		ColorDrawable dw = new ColorDrawable();
		pw.setBackgroundDrawable(dw);
		pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				siftcallBack.onClose();
			}
		});
		gv_sift = (GridView) pv.findViewById(R.id.gv_sift);
		gv_sift.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// blank filler cells have an empty name and are not selectable
				if(datas != null && DataUtils.notEmpty(datas.get(position).getSiftitem().getName())){
					// position indexes datas directly because the adapter was built on that same
					// list instance.
					siftcallBack.onSift(position,datas.get(position).getSiftType());
					siftcallBack.onClose();
					pw.dismiss();
				}
			}
		});
		pv.findViewById(R.id.layout_bg).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		// The adapter keeps this list, so setData must change it in place rather than replace it.
		datas = new ArrayList<SiftItemParam>();
		adapter = new SiftPopupWindowAdapter(context, new int[]{R.layout.sift_item}, datas);
		gv_sift.setAdapter(adapter);
		pw.setOnDismissListener(this);
		}

	/**
	 * For example, 5 options with 2 columns yield 6 cells, the sixth blank, while 5 options with 3
	 * columns stay at 5. A list that DataUtils.notEmpty rejects leaves the grid empty. Returns the
	 * popup for the caller to show.
	 */
	public PopupWindow setData(List<SiftItemParam> sifts , int numColumns) {
		datas.clear();
		if(DataUtils.notEmpty(sifts)){
			datas.addAll(sifts);
			// pad an odd list with an empty cell so a two-column grid stays even
			if(sifts.size() % 2 == 1 && numColumns == 2) {
				datas.add(new SiftItemParam(new SiftItem("","") , ""));
			}
		}
		gv_sift.setNumColumns(numColumns);
		adapter.notifyDataSetChanged();
		return pw;
	}
	
	public void setonSift(final SiftPopupWindowCallBack siftcallBack){
		this.siftcallBack = siftcallBack;
	}
	
	public boolean isShowing(){
		return pw.isShowing();
	}
	
	public void dismiss(){
		if(pw != null && pw.isShowing()){
			pw.dismiss();
		}
	}
	
	/**
	 * The show methods only delegate to BasePopupWindow.
	 */
	@Override
	public void showAsDropDown(View view) {
		super.showAsDropDown(view);
	}
	@Override
	public void showAsDropDown(View view, int xoff, int yoff) {
		super.showAsDropDown(view, xoff, yoff);
	}
	
	@Override
	public void showAsDropDown(View view, int xoff, int yoff, int gravity) {
		super.showAsDropDown(view, xoff, yoff, gravity);
	}
	
	@Override
	public void showAtLocation(View view, int gravity, int x, int y) {
		super.showAtLocation(view, gravity, x, y);
	}

	/**
	 * Runs on every dismissal, whether from a cell tap, the background or dismiss(). It resets the
	 * stored window alpha and notifies the callback.
	 */
	@Override
	public void onDismiss() {
		params.alpha = 1;
		siftcallBack.onClose();
	}
}

/*
 * Wraps an inflated grid layout in a RelativeLayout and shows it as an overlay whose cells come
 * from a list this view owns. setData refills that list, pads it with nameless items so the last
 * row is full, sets the column count and tells the adapter to redraw. show and dismiss only toggle
 * visibility. A callback must be registered with setonSift before any tap, because both click
 * handlers call it directly.
 */
package com.taldario.dddecorate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.adapter.SiftPopupWindowAdapter;
import com.taldario.dddecorate.callback.SiftPopupWindowCallBack;
import com.taldario.dddecorate.param.SiftItem;
import com.taldario.dddecorate.param.SiftItemParam;
import com.tool.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay holding a grid of sift options. Tapping a named cell reports its position and sift type,
 * then hides the overlay. Tapping the background hides it and reports the close.
 */
public class SiftView extends RelativeLayout {
	private GridView gv_sift;
	private SiftPopupWindowAdapter adapter;
	private List<SiftItemParam> datas;
	private SiftPopupWindowCallBack siftcallBack = null;

	/**
	 * This constructor builds no grid, adapter or list; the inflated content exists only when the
	 * two-argument constructor is used, as when the view comes from XML.
	 */
	public SiftView(Context context) {
		super(context);
	}

	public SiftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.widget_popuwindow_sift,
				null);
		gv_sift = (GridView) layout.findViewById(R.id.gv_sift);
		gv_sift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// empty placeholder cells have no name and are not selectable
				if (datas != null
						&& DataUtils.notEmpty(datas.get(position)
								.getSiftitem().getName())) {
					// The position counts within the padded list, but real items keep their
					// indexes from the list passed to setData, because padding is only appended
					// after them.
					siftcallBack.onSift(position,
							datas.get(position).getSiftType());
					siftcallBack.onClose();
					setVisibility(View.GONE);
				}
			}

		});

		layout.findViewById(R.id.layout_bg).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						siftcallBack.onClose();
						setVisibility(View.GONE);
					}
				});
		// The adapter receives this same list object, so setData changes it in place rather than
		// replacing it.
		datas = new ArrayList<SiftItemParam>();
		adapter = new SiftPopupWindowAdapter(context, new int[]{R.layout.sift_item}, datas);
		gv_sift.setAdapter(adapter);
		addView(layout);
	}

	private void initSiftView() {

	}

	/**
	 * Null or empty input leaves the grid empty. Example: five items with colNum 3 gives 5 % 3 =
	 * 2, so one blank item is added, making two full rows of three. Column counts other than 2 or
	 * 3 get no padding.
	 */
	public void setData(List<SiftItemParam> sifts, int colNum) {
		datas.clear();
		if (DataUtils.notEmpty(sifts)) {
			datas.addAll(sifts);
			// pad the last row with empty items so that it is filled
			if (sifts.size() % 2 == 1 && colNum == 2) {
				datas.add(new SiftItemParam(new SiftItem("", ""), ""));
			}
			if (sifts.size() % 3 == 1 && colNum == 3) {
				datas.add(new SiftItemParam(new SiftItem("", ""), ""));
				datas.add(new SiftItemParam(new SiftItem("", ""), ""));
			} else if (sifts.size() % 3 == 2 && colNum == 3) {
				datas.add(new SiftItemParam(new SiftItem("", ""), ""));
			}
		}
		gv_sift.setNumColumns(colNum);
		adapter.notifyDataSetChanged();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void dismiss() {
		setVisibility(View.GONE);

	}

	public void setonSift(SiftPopupWindowCallBack siftcallBack) {
		this.siftcallBack = siftcallBack;
	}

}

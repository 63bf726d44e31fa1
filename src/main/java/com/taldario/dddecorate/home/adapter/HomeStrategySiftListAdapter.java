package com.taldario.dddecorate.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.callback.StrategySiftListener;
import com.taldario.dddecorate.param.SiftItemParam;
import com.taldario.dddecorate.view.NoScrollGridView;
import com.taldario.util.MyTextView;

import java.util.List;

/**
 * One row per sift type: a title plus a nested grid of that type's chips.
 */
public class HomeStrategySiftListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<List<SiftItemParam>> home_strategy_sifts;
	private StrategySiftListener strategySiftListener;

	public List<List<SiftItemParam>> getHome_strategy_sifts() {
		return home_strategy_sifts;
	}

	public void setHome_strategy_sifts(
			List<List<SiftItemParam>> home_strategy_sifts) {
		// Setting the list does not notify; the caller must call notifyDataSetChanged.
		this.home_strategy_sifts = home_strategy_sifts;
	}

	public HomeStrategySiftListAdapter(Context ctx,
			List<List<SiftItemParam>> list) {
		context = ctx;
		inflater = LayoutInflater.from(context);
		home_strategy_sifts = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return home_strategy_sifts == null ? 0 : home_strategy_sifts.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the group at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The title and grid are bound on every call, for new and reused views alike.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.home_strategylist_sift_item,
					null);
			viewHolder.tv_title = (MyTextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.gv_sifts = (NoScrollGridView) convertView
					.findViewById(R.id.gv_siftitem);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
			// The title comes from the first chip's sift type. An empty group throws, the
			// exception is swallowed, and the title is left blank.
			try {
			viewHolder.tv_title
					.setText(home_strategy_sifts.get(position).get(0).getSiftType());
			} catch (Exception e) {
				viewHolder.tv_title.setText("");
			}
			
			// 获取该位置的标签数组
			HomeStrategySiftGridAdapter adapter = new HomeStrategySiftGridAdapter(
					context, new int[] { R.layout.sift_item },
					home_strategy_sifts.get(position));
			// The listener is copied into the grid when the row is bound, so
			// setOnStrategySiftListener must be called before rows are bound.
			adapter.setOnStrategySiftListener(strategySiftListener);
			viewHolder.gv_sifts.setAdapter(adapter);
		return convertView;
	}

	class ViewHolder {
		NoScrollGridView gv_sifts;
		MyTextView tv_title;
	}

	public void setOnStrategySiftListener(StrategySiftListener listener) {
		strategySiftListener = listener;
	}
}

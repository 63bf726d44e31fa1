/*
 * Adapter for a dialog list of nodes that draws one text row per SiftItem and colours the row
 * whose name matches the current node name blue and all others black. The caller supplies the
 * list, sets the current name with setNodeName before rows are drawn, and registers a
 * SelectClicListener. Tapping a row passes that row's name and its value, converted with
 * DdUtil.getInt, to the listener.
 */
package com.taldario.dddecorate.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.param.SiftItem;
import com.taldario.util.DdUtil;
import com.taldario.util.MyTextView;

import java.util.List;

/**
 * 功能：切换节点Dialog适配器
 */

public class SelectNodeNameAdapter extends BaseAdapter {


	private Context mContext;
	private List<SiftItem> mList;
	private LayoutInflater inflater;

	/**
	 * Compared with each item's name in getView. It must be non-null before any row is drawn,
	 * because getView calls equals on it directly.
	 */
	private String nodeName;  // 当前选择的节点名称

	/**
	 * It may stay null, in which case taps are ignored by selectNodeName.
	 */
	private SelectClicListener mSelectClicListener;  // 回调监听

	public void setmSelectClicListener(SelectClicListener mSelectClicListener) {
		this.mSelectClicListener = mSelectClicListener;
	}


	/**
	 * The list is kept by reference, so changes the caller makes to it show after
	 * notifyDataSetChanged.
	 */
	public SelectNodeNameAdapter(Context context, List<SiftItem> list) {
		mContext = context;
		mList = list;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SiftItem getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewH vh;
		final SiftItem item = getItem(position);
		// A new row is inflated only when there is no recycled view. Otherwise the ViewH stored in
		// the tag is reused, which avoids another findViewById.
		if (convertView == null) {
			vh = new ViewH();
			convertView = inflater.inflate(R.layout.write_diary_dialog_item, null);
			vh.node_name = (MyTextView) convertView.findViewById(R.id.node_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewH) convertView.getTag();
		}
		// The colour must be set in both branches, because a recycled row may still carry the blue
		// colour from an earlier position.
		if (item != null) {
			if(nodeName.equals(item.getName())){
				// 设置为选中状态
				vh.node_name.setTextColor(mContext.getResources().getColor(R.color.blue_txt));
			}else{
				// 设置为非选中状态
				vh.node_name.setTextColor(mContext.getResources().getColor(R.color.black));
			}
			vh.node_name.setText(item.getName());
		}

		// 点击切换节点名称
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectNodeName(item.getName(), DdUtil.getInt(item.getValue()));
			}
		});
		return convertView;
	}

	static class ViewH {
		MyTextView node_name;
	}


	public void setNodeName(String nodeName){
		this.nodeName = nodeName;
	}

	/**
	 * Does nothing when no listener has been registered.
	 */
	private void selectNodeName(String nodeName, int nodeid) {
		if(mSelectClicListener != null){
			mSelectClicListener.selectfinish(nodeName, nodeid);
		}
	}

	/**
	 * 回调接口
	 */
	public interface SelectClicListener{
		void selectfinish(String nodeName,int nodeid);
	}
}

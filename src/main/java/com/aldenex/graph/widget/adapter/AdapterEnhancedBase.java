/*
 * Backs a ListView with a list of items and an array of row layouts. getView picks the layout by
 * view type, gets a reused or new row from ViewHolderHelper, then lets the subclass fill it in
 * convert. The data-changing methods edit or replace the held list, then notify the list view.
 */
package com.aldenex.graph.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表Adapter基类：持有数据列表和若干行布局，getItemViewType(position)作为布局数组的下标
 * 选出行布局，子类在convert中用ViewHolderHelper填充一行。
 */
public abstract class AdapterEnhancedBase<T> extends BaseAdapter {

	protected Context mContext;
	/** 行布局，按getItemViewType取用 */
	private int[] layoutResIds;
	private List<T> mData;

	public AdapterEnhancedBase(Context context, int[] layoutResIds) {
		this(context, layoutResIds, new ArrayList<T>());
	}

	/**
	 * @param data 直接持有该列表（不复制）
	 */
	public AdapterEnhancedBase(Context context, int[] layoutResIds, List<T> data) {
		mContext = context;
		this.layoutResIds = layoutResIds;
		mData = data;
	}

	/**
	 * 填充一行
	 */
	protected void convert(ViewHolderHelper helper, T item) {
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable across inserts.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// BaseAdapter's getItemViewType returns 0, so a single layout needs no override; with
		// several layouts, a subclass must return values from 0 to length-1.
		return layoutResIds.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int layoutId = layoutResIds[getItemViewType(position)];
		ViewHolderHelper helper = ViewHolderHelper.get(mContext, convertView, parent, layoutId, position);
		convert(helper, getItem(position));
		return helper.getView();
	}

	/**
	 * 追加数据
	 */
	public void addData(List<T> data) {
		// Adds into the held list, which may be the caller's own list; an unmodifiable list throws
		// UnsupportedOperationException.
		mData.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * 追加一条
	 */
	public void addData(T item) {
		mData.add(item);
		notifyDataSetChanged();
	}

	/**
	 * 换成新列表（直接持有）
	 */
	public void setData(List<T> data) {
		mData = data;
		notifyDataSetChanged();
	}

	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}

	public List<T> getAllData() {
		return mData;
	}
}

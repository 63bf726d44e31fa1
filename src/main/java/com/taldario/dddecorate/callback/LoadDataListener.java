/*
 * Two no-argument callbacks: one to start loading over, one to append more.
 */
package com.taldario.dddecorate.callback;

/**
 * 加载数据
 * 
 */
public interface LoadDataListener {
	
	public abstract void reloadData();

	public abstract void loadMoreData();
	
}

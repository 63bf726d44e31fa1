/*
 * Three no-argument outcome callbacks; none carries result data or an error object.
 */
package com.taldario.dddecorate.callback;

public interface NetResultListener {

		/**
		 * 网络请求失败
		 */
		public abstract void onError();
		
		/**
		 * 网络请求结束
		 */
		public abstract void onFinish();
		
		/**
		 * 没有数据
		 */
		public abstract void onEmpty();
		
		
}

/*
 * Receives a clicked Advertisement and a selected position.
 */
package com.widget.advertisement.callback;

import com.widget.advertisement.Advertisement;

public interface AdvertisementCallBackInterface{
	public void onClick(Advertisement ad);
	
	public void onSelected(int position);
	
}

/*
 * Passes onClick and onSelected on to the AdvertisementCallBackInterface stored by setCallBack, so
 * setCallBack must be called before either event.
 */
package com.widget.advertisement.callback;

import com.widget.advertisement.Advertisement;

public class AdvertisementCallBack{
	
	public AdvertisementCallBackInterface ac;
	
	public void setCallBack(AdvertisementCallBackInterface ac){
		this.ac = ac;
	}
	public void onClick(Advertisement ad) {
		ac.onClick(ad);
	}
	public void onSelected(int position) {
		ac.onSelected(position);
	}
	
}

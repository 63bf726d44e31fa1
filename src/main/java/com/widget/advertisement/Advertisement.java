package com.widget.advertisement;

import com.widget.advertisement.callback.AdvertisementCallBackInterface;

/**
 * 广告（轮播图一页）：图片、标题、链接与点击/选中回调
 */
public class Advertisement {

	/** 广告id */
	public int id;
	/** 标题 */
	public String title;
	/** 图片地址，优先于imgId */
	public String imgUrl;
	/** 本地图片资源id，0表示无 */
	public int imgId;
	/** 点击跳转的链接 */
	public String link;
	public AdvertisementCallBackInterface advertisementCallBack;

	public Advertisement(int id, String title, String imgUrl, String link) {
		this.id = id;
		this.title = title;
		this.imgUrl = imgUrl;
		this.link = link;
	}

	public void setCallBack(AdvertisementCallBackInterface advertisementCallBack) {
		this.advertisementCallBack = advertisementCallBack;
	}
}

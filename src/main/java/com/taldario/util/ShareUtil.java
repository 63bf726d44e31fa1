package com.taldario.util;

import android.app.Activity;
import android.content.Intent;

import com.tool.utils.DataUtils;

/**
 * 分享：用系统的 ACTION_SEND 选择器分享文字和链接。
 */
public class ShareUtil {

	/**
	 * 调用方按微信、QQ空间、微博三个平台各给一段文字；系统分享只发一段，取第一段（微信）
	 * 并在后面接上链接。标题作为主题。图片地址是网络地址，文字分享带不上，不发送。
	 */
	public static void share(Activity activity, String title, String weixinText, String qzoneText,
			String weiboText, String imageUrl, String link) {
		String text = weixinText;
		if (DataUtils.notEmpty(link)) {
			text += "\n" + link;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, title));
	}
}

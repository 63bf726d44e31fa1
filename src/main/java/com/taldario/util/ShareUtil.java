/*
 * Builds one ACTION_SEND plain-text intent and opens the system chooser for it. The two shorter
 * overloads feed the full one, reusing a single text as title and as every platform text.
 */
package com.taldario.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tool.utils.DataUtils;

/**
 * 分享：用系统的 ACTION_SEND 选择器分享标题、文字、图片和链接。
 */
public class ShareUtil {

	/**
	 * 调用方按微信、QQ空间、微博三个平台各给一段文字；系统分享只发一段，取第一段（微信）
	 * 并在后面接上链接。标题作为主题，图片地址（有时）作为附带的图片。
	 */
	public static void share(Activity activity, String title, String weixinText, String qzoneText,
			String weiboText, String imageUrl, String link) {
		String text = weixinText;
		if (DataUtils.notEmpty(link)) {
			// E.g. text "Hi" and link "L" give "Hi\nL"; a null or empty link leaves the text
			// unchanged.
			text += "\n" + link;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (DataUtils.notEmpty(imageUrl)) {
			// Attached only for a non-empty URL; the MIME type stays text/plain either way.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
		}
		activity.startActivity(Intent.createChooser(intent, title));
	}

	/** 一段文字、一张图片和链接，文字也作标题。 */
	public static void share(Activity activity, String text, String imageUrl, String link) {
		share(activity, text, text, text, text, imageUrl, link);
	}

	/** 一段文字和链接，文字也作标题。 */
	public static void share(String link, Activity activity, String text) {
		// Passes a null image URL, which notEmpty rejects, so no stream extra is added.
		share(activity, text, null, link);
	}
}

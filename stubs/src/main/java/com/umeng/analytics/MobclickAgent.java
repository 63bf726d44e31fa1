// A plain stand-in for Umeng analytics (an outside statistics service), written for this project:
// the served SDK needs Umeng's common SDK, which no registry serves. Sessions are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * 页面会话统计：onResume/onPause 成对调用
 */
public class MobclickAgent {

	public static void onResume(Context context) {
		Log.d("MobclickAgent", "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.d("MobclickAgent", "onPause " + context.getClass().getName());
	}
}

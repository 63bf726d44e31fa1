package com.taldario.dddecorate;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.aldenex.decerate.api.mode.TaldaRioUser;
import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.mode.ApplayInfo;
import com.taldario.server.DecorateServer;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in its host against the stand-in server: the server starts once per class, before
 * the application, and the app's server setting points at it. Answers arrive on other threads, so
 * the helpers run the main looper while they wait.
 */
public abstract class AppTestSupport {

	protected static DecorateServer server;

	@BeforeClass
	public static void startServer() {
		server = DecorateServer.start(0);
		System.setProperty(DdUtil.SERVER_PROPERTY, server.base());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty(DdUtil.SERVER_PROPERTY);
	}

	/** Runs the main looper for about ms milliseconds of real time. */
	protected static void pump(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	/** Runs the main looper until condition holds; fails after ten seconds. */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			pump(20);
		}
	}

	/** Waits for the next activity the app starts (the splash needs three seconds) and starts it. */
	protected static <T extends Activity> T startNext(Class<T> expected) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor("an activity to start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		if (!next[0].getComponent().getClassName().equals(expected.getName())) {
			fail("started " + next[0].getComponent().getClassName() + ", expected " + expected.getName());
		}
		return Robolectric.buildActivity(expected, next[0]).setup().get();
	}

	/**
	 * Logs the seed user in (13800138000 / dd123456) the way the login screen keeps an answer of
	 * /user/login.do: the user and the apply info saved through DdUtil.
	 */
	protected static TaldaRioUser logIn() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", "13800138000");
		params.put("password", "dd123456");
		final JSONObject[] answer = new JSONObject[1];
		DdUtil.postJson(app, DdUtil.getUrl("http://api.example/homeServerV2", "/user/login.do"), params, new OnCallBack() {
			@Override
			public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
				answer[0] = j.getJSONObject("infoMap");
			}

			@Override
			public void onGetBinError(String msg) {
				fail(msg);
			}

			@Override
			public void onGet(int percent) {
			}
		});
		waitFor("the login", () -> answer[0] != null);
		TaldaRioUser user = new TaldaRioUser();
		DdUtil.autoFeedFieldsBySelfName(user, answer[0].getJSONObject("taldarioUser"));
		DdUtil.saveUser(app, user);
		ApplayInfo applyInfo = new ApplayInfo();
		DdUtil.autoFeedFieldsBySelfName(applyInfo, answer[0].getJSONObject("applyInfo"));
		DdUtil.saveApplyInfo(app, applyInfo);
		return user;
	}

	protected static Fragment fragment(Activity activity, Class<? extends Fragment> cls) {
		return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(cls.getName());
	}

	/** The device's media scanner, as far as the platform asks it when it hands the camera a file. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}

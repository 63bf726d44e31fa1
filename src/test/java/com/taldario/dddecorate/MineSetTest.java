/*
 * Checks the settings and feedback screens opened from the my page. openSettings first waits until
 * the home feed has stored the QQ group number in preferences and DdUtil has a version reason, so
 * the later assertions do not race those loads. The tests cover clearing the cache, sharing the
 * app, checking the version again, copying the QQ group from a long-press popup, and sending
 * feedback, including the case where no text is written.
 */
package com.taldario.dddecorate;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldario.dddecorate.mine.activity.AdviceFeedBackActivity;
import com.taldario.dddecorate.mine.activity.MineSetActivity;
import com.taldario.dddecorate.mine.fragment.LoginFragment;
import com.taldario.util.DdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and feedback, from the "my" page. */
@RunWith(RobolectricTestRunner.class)
public class MineSetTest extends AppTestSupport {

	/** Logs in, starts the main screen (home feed and version check) and opens settings from the "my" page. */
	private static MineSetActivity openSettings() throws Exception {
		LoginFragment my = MineProgressTest.myPage();
		// isEmpty is called on the stored qqQun value, so readPreferences must return a non-null
		// string even before that value is stored.
		waitFor("the home feed and the version check", () -> !DdUtil.readPreferences(my.getActivity(), "qqQun").isEmpty() && DdUtil.versionReason != null);
		my.getView().findViewById(R.id.rl_set).performClick();
		return startNext(MineSetActivity.class);
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsClearTheCacheAndRecommendTheApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A 2000-byte file in the cache dir makes the cache size nonzero before settings open.
		Files.write(new File(app.getCacheDir(), "page.html").toPath(), new byte[2000]);
		MineSetActivity settings = openSettings();
		assertFalse("0 B".equals(text(settings, R.id.tv_cache)));

		settings.findViewById(R.id.rl_clear_cache).performClick();
		// Confirming the dialog clears the cache, after which the size label reads 0 B and the
		// file is gone.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the cache cleared", () -> "清除缓存成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0 B", text(settings, R.id.tv_cache));
		assertFalse(new File(app.getCacheDir(), "page.html").exists());

		settings.findViewById(R.id.rl_recommend).performClick();
		// The recommend row starts a chooser whose EXTRA_INTENT is the SEND intent, with the
		// download link on the last line of its text.
		Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttp://m.decorate.example/home/download.html"));
	}

	@Test
	public void theVersionRowChecksAgainForTheNewerVersion() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// With the installed versionName set to 0.9, opening settings already raises an update
		// dialog; it is dismissed and the shadow's record is reset so the wait below sees only a
		// new dialog.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		MineSetActivity settings = openSettings();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowAlertDialog.reset();
		assertEquals("V0.9", text(settings, R.id.version_info));

		// The version row runs the check again, which brings up a fresh update dialog.
		settings.findViewById(R.id.rl_current_version).performClick();
		waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("检测到新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	private static AdviceFeedBackActivity openFeedback() throws Exception {
		openSettings().findViewById(R.id.rl_tocao).performClick();
		return startNext(AdviceFeedBackActivity.class);
	}

	private static void touch(View view, int action) {
		// Builds a MotionEvent at (1, 1), using the current uptime as both its down time and its
		// event time.
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
	}

	@Test
	public void feedbackIsSentAsWrittenAndTheQqGroupCopied() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AdviceFeedBackActivity feedback = openFeedback();
		assertEquals("213456789", text(feedback, R.id.tv_qq));
		feedback.findViewById(R.id.tv_qq).performLongClick();
		PopupWindow copy = shadowOf(app).getLatestPopupWindow();
		// The copy label acts on touch events, so a down and an up are sent; afterwards the
		// clipboard holds the group number and the popup is closed.
		touch(copy.getContentView().findViewById(R.id.pop_copy_tv), MotionEvent.ACTION_DOWN);
		touch(copy.getContentView().findViewById(R.id.pop_copy_tv), MotionEvent.ACTION_UP);
		assertEquals("213456789", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
		assertFalse(copy.isShowing());

		// a "+" and a lone "%" go as they are
		((EditText) feedback.findViewById(R.id.et_character)).setText("A+B 两种方案 100% 满意");
		// The counter shows the text's length out of 150: the 16 characters include the spaces,
		// the "+" and the "%".
		assertEquals("16/150", text(feedback, R.id.txt_num));
		((EditText) feedback.findViewById(R.id.et_email)).setText("xiaoding@example.com");
		// After a successful send, the toast appears and both the text and the counter reset to
		// empty.
		feedback.findViewById(R.id.btn_send).performClick();
		waitFor("the feedback sent", () -> "感谢您的反馈，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(feedback, R.id.et_character));
		assertEquals("0/150", text(feedback, R.id.txt_num));
	}

	@Test
	public void anEmptyFeedbackIsNotSent() throws Exception {
		AdviceFeedBackActivity feedback = openFeedback();
		((EditText) feedback.findViewById(R.id.et_email)).setText("xiaoding@example.com");
		// With an email but no text, sending is refused with a toast and the email is left as
		// typed.
		feedback.findViewById(R.id.btn_send).performClick();
		pump(300);
		assertEquals("写点内容吧！", ShadowToast.getTextOfLatestToast());
		assertEquals("xiaoding@example.com", text(feedback, R.id.et_email));
	}
}

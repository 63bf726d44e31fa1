/*
 * Exercises the decoration-progress screen: its stage pages, the comment popup and the after-sale
 * form. It also provides helpers that MineDiaryTest calls: myPage logs in and returns the my tab's
 * fragment, and addGalleryPhoto plays through the gallery and tagging round trip. openProgress
 * starts the screen with the stage in the current_progress extra and waits until the loading view
 * is gone. Pages shown in web views are checked by fetching their URL from the test server and
 * searching the HTML.
 */
package com.taldario.dddecorate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.taldario.dddecorate.activity.MainActivity;
import com.taldario.dddecorate.activity.WebViewActivity;
import com.taldario.dddecorate.mine.activity.MineDecorateProgressActivity;
import com.taldario.dddecorate.mine.fragment.LoginFragment;
import com.taldario.dddecorate.mine.fragment.MineDecorateProgressPrepareFragment;
import com.taldario.dddecorate.mine.fragment.MineDecorateProgressShouHouFragment;
import com.taldario.dddecorate.mine.fragment.MineDecorateProgressShuiDianFragment;
import com.taldario.dddecorate.view.DisplayPhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My decoration progress: the stages, the comment on the decoration and the after-sale form. */
@RunWith(RobolectricTestRunner.class)
public class MineProgressTest extends AppTestSupport {

	/** The Mine tab of the logged-in seed user: the "my" page. */
	static LoginFragment myPage() throws Exception {
		logIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((LinearLayout) main.findViewById(R.id.layout_bottom)).getChildAt(2).performClick();
		// A short pump lets the tab's fragment attach before fragment looks it up.
		pump(100);
		return (LoginFragment) fragment(main, LoginFragment.class);
	}

	/** The progress screen as the "my" page opens it for a user in stage stage, with the stages loaded. */
	private static MineDecorateProgressActivity openProgress(String stage) throws Exception {
		// stage may be null; aUserWithoutAStageSeesTheFirst expects the first stage's panel in
		// that case.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineDecorateProgressActivity.class).putExtra("current_progress", stage);
		MineDecorateProgressActivity progress = Robolectric.buildActivity(MineDecorateProgressActivity.class, intent).setup().get();
		// The loading view turning GONE is taken as the sign that the stages have loaded.
		waitFor("the stages", () -> progress.findViewById(R.id.loading_net).getVisibility() == View.GONE);
		return progress;
	}

	/**
	 * The add-photo slot, the gallery (the host answers with a picture) and the tagging screen's answer:
	 * the photo the screen now shows.
	 */
	static File addGalleryPhoto(Activity screen) throws Exception {
		// Opens the photo-source dialog and picks the local gallery; the gallery is started for a
		// result that the test then delivers itself.
		screen.findViewById(R.id.add_photo_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_by_local).performClick();
		// A real 40 by 30 PNG is written so the file handed back is a valid image.
		File picture = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The first result answers the gallery request with the file's Uri, and the screen then
		// starts the tagging screen for a result.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent tagging = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The tagging screen is answered with the same path it was given, so the photo the screen
		// shows is the file named by imgpath.
		shadowOf(screen).receiveResult(tagging, Activity.RESULT_OK, new Intent().putExtra("photoPath", tagging.getStringExtra("imgpath")));
		return new File(tagging.getStringExtra("imgpath"));
	}

	private static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	private static String page(String url) throws Exception {
		return new String(fetch(url), StandardCharsets.UTF_8);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void theProgressShowsTheUsersStagesTheirNotesAndPages() throws Exception {
		// Opened from the my page, so the stage comes from the logged-in seed user rather than
		// from an extra.
		myPage().getView().findViewById(R.id.rl_progress).performClick();
		MineDecorateProgressActivity progress = startNext(MineDecorateProgressActivity.class);
		waitFor("the stages", () -> progress.findViewById(R.id.loading_net).getVisibility() == View.GONE);
		pump(100);

		// the seed user prepares: no comment yet, the stage's notes are under way
		assertEquals(View.GONE, progress.findViewById(R.id.phaise).getVisibility());
		// The prepare panel's measure row opens a web view page that is fetched from the server
		// and must show the stage as under way.
		View prepare = fragment(progress, MineDecorateProgressPrepareFragment.class).getView();
		assertEquals("进行中", text(prepare, R.id.tv_type_measure_for_free));
		prepare.findViewById(R.id.layout_measure_for_free).performClick();
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(page(web.getStringExtra("url")).contains("<p>免费量房·方案：进行中</p>"));

		// a later stage shows its page, the last the after-sale form
		ViewPager stages = (ViewPager) progress.findViewById(R.id.vp_decorate_progress);
		// Page 3 of the pager holds the ShuiDian panel; its web view is the fragment's first
		// child, and the last URL it loaded is fetched to check the status.
		stages.setCurrentItem(3);
		pump(100);
		WebView shuiDian = (WebView) ((ViewGroup) fragment(progress, MineDecorateProgressShuiDianFragment.class).getView()).getChildAt(0);
		assertTrue(page(shadowOf(shuiDian).getLastLoadedUrl()).contains("<h1>水电施工：未开始</h1>"));
		// Page 7 is the last page, the after-sale form, and the ShuiDian panel is no longer
		// visible once the pager moves away from it.
		stages.setCurrentItem(7);
		pump(100);
		assertTrue(fragment(progress, MineDecorateProgressShouHouFragment.class).isVisible());
		assertFalse(fragment(progress, MineDecorateProgressShuiDianFragment.class).isVisible());
	}

	@Test
	public void aUserWithoutAStageSeesTheFirst() throws Exception {
		logIn();
		MineDecorateProgressActivity progress = openProgress(null);
		pump(100);
		assertTrue(fragment(progress, MineDecorateProgressPrepareFragment.class).isVisible());
	}

	/** Opens the comment popup from the title button. */
	private static View openComment(MineDecorateProgressActivity progress) throws Exception {
		// The title button opens the comment popup as a PopupWindow, and its content view is
		// returned so the ratings and texts can be read.
		progress.findViewById(R.id.phaise).performClick();
		pump(100);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	/**
	 * Only the designer rating and the two texts vary; the other four ratings are always 4, 5, 3
	 * and 5. Submitting is complete once the popup closes.
	 */
	private static void comment(View popup, int design, String company, String decoration) throws Exception {
		((RatingBar) popup.findViewById(R.id.rtb_designer)).setRating(design);
		((RatingBar) popup.findViewById(R.id.rtb_worker)).setRating(4);
		((RatingBar) popup.findViewById(R.id.rtb_service_company)).setRating(5);
		((RatingBar) popup.findViewById(R.id.rtb_supervision)).setRating(3);
		((RatingBar) popup.findViewById(R.id.rtb_service_dd)).setRating(5);
		((EditText) popup.findViewById(R.id.edt_comment_company)).setText(company);
		((EditText) popup.findViewById(R.id.edt_comment_dd)).setText(decoration);
		popup.findViewById(R.id.tv_submit).performClick();
		waitFor("the comment kept", () -> !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void aCommentOnTheDecorationIsKeptAndAChangeIsReadBack() throws Exception {
		logIn();
		MineDecorateProgressActivity progress = openProgress("竣工验收");
		View popup = openComment(progress);
		assertEquals("对装修公司（丁香装饰）的评价", text(popup, R.id.tv_company));
		comment(popup, 2, "水电做得细", "监理很负责");

		// Reopening the popup on the same screen shows the designer rating just given.
		popup = openComment(progress);
		assertEquals(2, ((RatingBar) popup.findViewById(R.id.rtb_designer)).getRating(), 0);

		// the server kept it: a new visit shows it, and a change replaces it
		popup = openComment(openProgress("竣工验收"));
		// A fresh screen reads the comment back: designer 2, the fixed supervision 3, and the
		// company text.
		assertEquals(2, ((RatingBar) popup.findViewById(R.id.rtb_designer)).getRating(), 0);
		assertEquals(3, ((RatingBar) popup.findViewById(R.id.rtb_supervision)).getRating(), 0);
		assertEquals("水电做得细", text(popup, R.id.edt_comment_company));
		comment(popup, 4, "设计改得及时", "管家回复快");

		// A new visit shows the second set of values, so the change replaced the first comment.
		popup = openComment(openProgress("竣工验收"));
		assertEquals(4, ((RatingBar) popup.findViewById(R.id.rtb_designer)).getRating(), 0);
		assertEquals("设计改得及时", text(popup, R.id.edt_comment_company));
		assertEquals("管家回复快", text(popup, R.id.edt_comment_dd));
	}

	@Test
	public void anAfterSaleRequestIsSentWithItsPhoto() throws Exception {
		// External storage is marked mounted before the screen opens, for the photo step.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		logIn();
		MineDecorateProgressActivity progress = openProgress("售后保障");
		// The fragment manager holds exactly one fragment, so opening at this stage adds only the
		// after-sale panel.
		assertEquals("the stage's panel is added once", 1, progress.getSupportFragmentManager().getFragments().size());
		View form = fragment(progress, MineDecorateProgressShouHouFragment.class).getView();
		((EditText) form.findViewById(R.id.edt_content)).setText("卫生间墙角渗水");
		File tagged = addGalleryPhoto(progress);
		// The tagged photo appears in the form's photo view before the form is sent.
		assertEquals(1, ((DisplayPhotoView) form.findViewById(R.id.displayPhotoView)).getPhotoList().size());

		form.findViewById(R.id.btn_submit).performClick();
		waitFor("the request sent", () -> "您的反馈已提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// The screen finishes after the success toast; the uploaded file is then fetched under
		// uploads with a 1- prefix and compared byte for byte with the tagged file.
		assertTrue(progress.isFinishing());
		// the server keeps the uploaded photo
		assertArrayEquals(Files.readAllBytes(tagged.toPath()), fetch(server.base() + "/uploads/1-" + tagged.getName()));
	}
}

/*
 * Robolectric tests drive writing a diary entry from the diary list's writer button, through the
 * title step, photo picking and tagging, to submission, and then check the result on the server,
 * the list and the detail. The gallery, camera and tagging screens are only recorded as started
 * for a result; the tests build or fake each answer and hand it back through the writer's shadow.
 * A successful upload posts MyDiaryUploadOK on the default EventBus, and Uploads counts those
 * posts. Before each test, the server is restarted from its seed, where the user has no diary, and
 * the app is pointed at it.
 */
package com.taldario.dddecorate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taldario.dddecorate.event.MyDiaryUploadOK;
import com.taldario.dddecorate.home.activity.ActivityAddTagToPhoto;
import com.taldario.dddecorate.home.activity.DiaryDetailActivity;
import com.taldario.dddecorate.home.activity.DiaryListActivity;
import com.taldario.dddecorate.event.PhotoSelTaker;
import com.taldario.dddecorate.home.activity.WriteDiaryActivity;
import com.taldario.dddecorate.home.fragment.WriteDiaryListFragment;
import com.taldario.dddecorate.mode.ApplayInfo;
import com.taldario.dddecorate.mode.DiaryListMode;
import com.taldario.dddecorate.mode.StageNoteDiary;
import com.taldario.dddecorate.param.SiftItem;
import com.taldario.dddecorate.view.DisplayPhotoView;
import com.taldario.server.DecorateServer;
import com.taldario.util.DdUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Writing a diary entry: the first one creates the diary, photos come from the gallery or the
 * camera (the host's part: the tests hand their answers in) through the tagging screen, drafts.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryWriteTest extends AppTestSupport {

	/** Receives what DiaryUploader posts. */
	public static class Uploads {
		/**
		 * Counts upload events; tests register an instance before submitting and unregister it
		 * once they have waited.
		 */
		public int count;

		/**
		 * EventBus 2 delivers to methods named onEvent by their parameter type, so this runs once
		 * for each post of the event.
		 */
		public void onEvent(MyDiaryUploadOK event) {
			count++;
		}
	}

	/** Each test starts from the seed, where the user has no diary yet, once the app has its dictionaries. */
	@Before
	public void freshServerAndCard() throws Exception {
		// The stage picker needs the stage dictionary; the wait is done against the base class's
		// server, before it is replaced.
		waitFor("the dictionaries", () -> DdUtil.getDictionary(RuntimeEnvironment.getApplication(), "stageNoteDictionary", SiftItem.class) != null);
		server.stop();
		// Port 0 lets the system pick a free port, so the new server's base URL has to be copied
		// into the property the app reads.
		server = DecorateServer.start(0);
		System.setProperty(DdUtil.SERVER_PROPERTY, server.base());
		// Makes the storage state the app queries read as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Logged in, the diary list's "写日记" opens the writing screen. */
	private static WriteDiaryActivity openWriter() throws Exception {
		DiaryListActivity diaries = Robolectric.buildActivity(DiaryListActivity.class).setup().get();
		// The list's right-hand button is the "写日记" entry point.
		diaries.findViewById(R.id.btn_right).performClick();
		return startNext(WriteDiaryActivity.class);
	}

	/** A title for the new diary, then on to the entry. */
	private static void titled(WriteDiaryActivity write) {
		((EditText) write.findViewById(R.id.et_diray_title)).setText("我家的新房");
		// Moves from the title step on to the entry itself.
		write.findViewById(R.id.btn_right_next).performClick();
	}

	/** The photo button, then the gallery (the host answers with a picture), then 完成 on the tagging screen. */
	private static String addPhotoFromGallery(WriteDiaryActivity write) throws Exception {
		write.findViewById(R.id.add_photo_image).performClick();
		// choose_by_local in the photo dialog picks the gallery.
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_by_local).performClick();
		// The gallery is only recorded as started for a result; the test supplies the answer
		// itself.
		ShadowActivity.IntentForResult pick = shadowOf(write).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File picture = File.createTempFile("gallery", ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A real 40×30 PNG is written so that decoding and upload handle real bytes, which are
			// later compared with what the server serves.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Answers the gallery request with the picture's file Uri, as a gallery would.
		shadowOf(write).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		return tag(write);
	}

	/** The tagging screen the app started for a result: a tag, 完成, and its answer back. */
	private static String tag(WriteDiaryActivity write) throws Exception {
		// After a picture arrives, the writer starts the tagging screen for a result.
		Intent tagging = shadowOf(write).getNextStartedActivityForResult().intent;
		assertEquals(ActivityAddTagToPhoto.class.getName(), tagging.getComponent().getClassName());
		ActivityAddTagToPhoto tag = Robolectric.buildActivity(ActivityAddTagToPhoto.class, tagging).setup().get();
		// Gives work the tagging screen posted while loading time to run before the tag is typed.
		pump(100);
		((EditText) tag.findViewById(R.id.edit_text)).setText("客厅");
		tag.findViewById(R.id.next_tv).performClick();
		// The separately built tagging screen's result is passed back to the writer by hand, with
		// the intent that started it.
		shadowOf(write).receiveResult(tagging, shadowOf(tag).getResultCode(), shadowOf(tag).getResultIntent());
		// photoPath is the file that the writer shows and uploads.
		return shadowOf(tag).getResultIntent().getStringExtra("photoPath");
	}

	/** The diary list's rows, loaded. */
	private static ListAdapter diaryRows() throws Exception {
		DiaryListActivity diaries = Robolectric.buildActivity(DiaryListActivity.class).setup().get();
		final ListAdapter rows = ((WriteDiaryListFragment) fragment(diaries, WriteDiaryListFragment.class)).mHomeWriteDiaryListAdapter;
		waitFor("the diaries", () -> rows.getCount() > 0);
		return rows;
	}

	/** The entries of the user's new diary, as its detail screen shows them. */
	private static ListAdapter myEntries(Activity write) throws Exception {
		// After the first entry, the user's saved diaryId names the new diary.
		Intent open = new Intent(write, DiaryDetailActivity.class).putExtra("diaryId", DdUtil.getUser(write).getDiaryId());
		final DiaryDetailActivity detail = Robolectric.buildActivity(DiaryDetailActivity.class, open).setup().get();
		// Waiting for the full title shows that both the new title and the single entry have
		// loaded.
		waitFor("the diary", () -> text(detail, R.id.title_tv).equals("我家的新房(1篇)"));
		return ((HeaderViewListAdapter) ((ListView) detail.findViewById(R.id.lv)).getAdapter()).getWrappedAdapter();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void theFirstEntryCreatesTheDiaryWithATaggedPhotoInThePickedStage() throws Exception {
		logIn();
		Uploads uploads = new Uploads();
		EventBus.getDefault().register(uploads);
		final WriteDiaryActivity write = openWriter();
		// The title field shows because the seed user has no diary yet, so this entry creates one.
		assertEquals(View.VISIBLE, write.findViewById(R.id.diary_title).getVisibility());
		titled(write);
		String photo = addPhotoFromGallery(write);
		((EditText) write.findViewById(R.id.et_character)).setText("水电开槽，走线都横平竖直。");

		write.findViewById(R.id.ddecorate_bottom).performClick();
		ListView stages = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.from_right_in_listView);
		// The dialog lists the stage dictionary without its "全部" item, which leaves 11 rows.
		assertEquals("the picker leaves out 全部", 11, stages.getAdapter().getCount());
		// Each row handles its own click; the row at position 7 is the stage that the next line
		// expects.
		stages.getAdapter().getView(7, null, stages).performClick();
		assertEquals("水电", text(write, R.id.node_name));

		write.findViewById(R.id.btn_submit).performClick();
		// Success both finishes the writer and posts exactly one upload event.
		waitFor("the entry", () -> write.isFinishing() && uploads.count == 1);
		EventBus.getDefault().unregister(uploads);
		assertEquals("日记发表成功", ShadowToast.getTextOfLatestToast());
		String diaryId = DdUtil.getUser(write).getDiaryId();
		// A fresh login returns the same diaryId, so the id comes from the server and not only
		// from local state.
		assertEquals("the server keeps the user's diary", diaryId, logIn().getDiaryId());

		// the new diary leads the list; its detail shows the entry and the uploaded photo
		ListAdapter rows = diaryRows();
		assertEquals(diaryId, ((DiaryListMode) rows.getItem(0)).getDiaryId());
		assertEquals("我家的新房", ((DiaryListMode) rows.getItem(0)).getTitle());
		StageNoteDiary entry = (StageNoteDiary) myEntries(write).getItem(0);
		assertEquals("水电", entry.getStageNoteName());
		assertEquals("水电开槽，走线都横平竖直。", entry.getContent());
		try (InputStream served = new URL(entry.getPictureList().get(0)).openStream()) {
			// The served picture matches the local file byte for byte.
			assertArrayEquals(Files.readAllBytes(new File(photo).toPath()), served.readAllBytes());
		}
	}

	@Test
	public void withoutThePickerTheEntryTakesTheStageOfTheApplyInfo() throws Exception {
		logIn();
		ApplayInfo applyInfo = DdUtil.getApplyInfo(RuntimeEnvironment.getApplication());
		applyInfo.setCurrentStageName("开工");
		applyInfo.setCurrentStageValue("310");
		// The apply info saved here gives the writer its default stage, which is used when the
		// picker is never opened.
		DdUtil.saveApplyInfo(RuntimeEnvironment.getApplication(), applyInfo);
		final WriteDiaryActivity write = openWriter();
		titled(write);
		assertEquals("开工", text(write, R.id.node_name));
		((EditText) write.findViewById(R.id.et_character)).setText("拆旧完成。");
		write.findViewById(R.id.btn_submit).performClick();
		waitFor("the entry", () -> write.isFinishing());

		assertEquals("开工", ((StageNoteDiary) myEntries(write).getItem(0)).getStageNoteName());
	}

	@Test
	public void aSecondTapOnSubmitBeforeTheDiaryIsCreatedSendsTheEntryOnce() throws Exception {
		logIn();
		final WriteDiaryActivity write = openWriter();
		titled(write);
		((EditText) write.findViewById(R.id.et_character)).setText("拆旧完成。");
		write.findViewById(R.id.btn_submit).performClick();
		// The second tap comes before the first request has answered.
		write.findViewById(R.id.btn_submit).performClick();
		waitFor("the entry", () -> write.isFinishing());
		// Gives a duplicate request time to arrive before counting.
		pump(500);

		assertEquals(1, myEntries(write).getCount());
	}

	@Test
	public void anEntryWithNeitherTextNorPhotoIsNotSent() throws Exception {
		logIn();
		WriteDiaryActivity write = openWriter();
		titled(write);
		// With neither text nor photo, submit starts disabled.
		assertFalse(write.findViewById(R.id.btn_submit).isEnabled());
		// performClick calls the listener even on a disabled view, so the client-side check and
		// its toast are reached.
		write.findViewById(R.id.btn_submit).performClick();
		assertEquals("装修内容或者图片不能为空", ShadowToast.getTextOfLatestToast());
		pump(300);
		assertFalse(write.isFinishing());
		// "-1" is the id that a user without a diary gets back from login.
		assertEquals("no diary was created", "-1", logIn().getDiaryId());
	}

	@Test
	public void anEntryTheServerRefusesIsNotAddedAndItsReasonShows() throws Exception {
		logIn();
		Uploads uploads = new Uploads();
		EventBus.getDefault().register(uploads);
		final WriteDiaryActivity write = openWriter();
		titled(write);
		((EditText) write.findViewById(R.id.et_character)).setText("   ");
		write.findViewById(R.id.btn_submit).performClick();
		waitFor("the answer", () -> "日记的内容和图片不能都是空的".equals(ShadowToast.getTextOfLatestToast()));
		EventBus.getDefault().unregister(uploads);
		// A refused entry posts no upload event.
		assertEquals(0, uploads.count);
		pump(300);
		assertFalse("the typed entry stays on the screen", write.isFinishing());

		// The diary created for the refused entry has no entries, so the seed's diary still leads
		// the list.
		assertEquals("the new diary without entries is not listed", "小两口的第一套房", ((DiaryListMode) diaryRows().getItem(0)).getTitle());
	}

	@Test
	public void aDraftIsKeptForTheNextVisitAndDiscardedOnRequest() throws Exception {
		logIn();
		WriteDiaryActivity write = openWriter();
		titled(write);
		((EditText) write.findViewById(R.id.et_character)).setText("先记下来，明天再写。");
		String photo = addPhotoFromGallery(write);
		write.findViewById(R.id.btn_back_second).performClick();
		Dialog leave = ShadowDialog.getLatestDialog();
		// Leaving with content offers a draft; the leave dialog reuses the photo dialog's button
		// ids.
		assertEquals("保存草稿", ((TextView) leave.findViewById(R.id.choose_by_jianli)).getText().toString());
		leave.findViewById(R.id.choose_by_jianli).performClick();
		// After saving, the writer shows its title field again.
		assertEquals(View.VISIBLE, write.findViewById(R.id.diary_title).getVisibility());

		WriteDiaryActivity again = openWriter();
		assertEquals("我家的新房", text(again, R.id.et_diray_title));
		assertEquals("先记下来，明天再写。", text(again, R.id.et_character));
		assertEquals(photo, ((DisplayPhotoView) again.findViewById(R.id.displayPhotoView)).getPhotoList().get(0));
		// The restored text and photo enable submit at once.
		assertTrue(again.findViewById(R.id.btn_submit).isEnabled());

		titled(again);
		again.findViewById(R.id.btn_back_second).performClick();
		// choose_by_local in the leave dialog discards the draft this time.
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_by_local).performClick();
		WriteDiaryActivity third = openWriter();
		assertEquals("", text(third, R.id.et_character));
		assertEquals(0, ((DisplayPhotoView) third.findViewById(R.id.displayPhotoView)).getPhotoList().size());
	}

	@Test
	public void aCameraThatOnlyReturnsAThumbnailStillGivesTheTaggingScreenAPicture() throws Exception {
		logIn();
		WriteDiaryActivity write = openWriter();
		titled(write);
		// Registers a content provider under the media-store authority for the camera path to
		// reach.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		write.findViewById(R.id.add_photo_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_by_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(write).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// the camera's file is not known any more (the screen was made again while the camera ran)
		((PhotoSelTaker) ReflectionHelpers.getField(write, "mPhotoSelTaker")).mCurrentPhotoFile = null;
		// A camera that returns only a thumbnail puts it as a Bitmap in the "data" extra.
		Intent thumbnail = new Intent().putExtra("data", Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888));
		shadowOf(write).receiveResult(camera.intent, Activity.RESULT_OK, thumbnail);

		// Peeking leaves the tagging request queued so that tag() can still take it.
		Intent tagging = shadowOf(write).peekNextStartedActivityForResult().intent;
		// The writer saves the thumbnail to a non-empty file and passes that file's path to the
		// tagging screen.
		assertTrue(new File(tagging.getStringExtra("imgpath")).length() > 0);
		tag(write);
		assertEquals(1, ((DisplayPhotoView) write.findViewById(R.id.displayPhotoView)).getPhotoList().size());
	}
}

/*
 * Covers the diary flow of the my page, starting each test from a restarted server so the user has
 * no diary yet. The first tap on the diary row opens the writing screen; once an entry is
 * submitted, the same row opens the detail screen that lists the entries, so firstEntry must come
 * before myDiary. Entries are read through the list's wrapped adapter. Edits and deletions are
 * checked by polling the rows of a detail screen that is still open.
 */
package com.taldario.dddecorate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taldario.dddecorate.mine.activity.MineDiaryDetailActivity;
import com.taldario.dddecorate.mine.activity.MineWriteDiaryActivity;
import com.taldario.dddecorate.mine.fragment.LoginFragment;
import com.taldario.dddecorate.param.SiftItem;
import com.taldario.dddecorate.view.DisplayPhotoView;
import com.taldario.util.DdUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My diary from the "my" page: the first entry, the list of my entries, an entry edited or deleted. */
@RunWith(RobolectricTestRunner.class)
public class MineDiaryTest extends AppTestSupport {

	/** Each test starts from the seed, where the user has no diary yet, once the app has its dictionaries. */
	@Before
	public void seedServer() throws Exception {
		// The dictionaries are awaited before the restart so the stage list the writing screen
		// needs is already loaded; the restart then brings back the seed with no diary.
		waitFor("the dictionaries", () -> DdUtil.getDictionary(RuntimeEnvironment.getApplication(), "stageNoteDictionary", SiftItem.class) != null);
		server.stop();
		startServer();
		// External storage is marked mounted for the photo that the first test adds.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The user without a diary: the diary row opens the writing screen, a title, then the entry's text. */
	private static MineWriteDiaryActivity firstEntry(LoginFragment my, String content) throws Exception {
		my.getView().findViewById(R.id.rl_diary).performClick();
		MineWriteDiaryActivity write = startNext(MineWriteDiaryActivity.class);
		// The title is typed on the first page and the entry's text on the next one, reached
		// through btn_right_next.
		write.findViewById(R.id.btn_write_diary).performClick();
		((EditText) write.findViewById(R.id.et_diray_title)).setText("小丁的家");
		write.findViewById(R.id.btn_right_next).performClick();
		((EditText) write.findViewById(R.id.et_character)).setText(content);
		return write;
	}

	private static void submit(MineWriteDiaryActivity write) throws Exception {
		write.findViewById(R.id.btn_submit).performClick();
		// The writing screen finishes itself once the entry is saved, which is what this waits
		// for.
		waitFor("the entry saved", write::isFinishing);
	}

	/** The diary row again, now that the user has a diary: my entries, loaded. */
	private static MineDiaryDetailActivity myDiary(LoginFragment my, int entries) throws Exception {
		my.getView().findViewById(R.id.rl_diary).performClick();
		MineDiaryDetailActivity detail = startNext(MineDiaryDetailActivity.class);
		// rows is null until the list has an adapter, so it is checked before its count; an
		// entries value of 0 waits for an empty list.
		waitFor("my entries", () -> rows(detail) != null && rows(detail).getCount() == entries);
		return detail;
	}

	private static ListAdapter rows(Activity detail) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) ((ListView) detail.findViewById(R.id.lv)).getAdapter();
		// A null adapter means the list is not filled yet, and callers treat null as not ready.
		return adapter == null ? null : adapter.getWrappedAdapter();
	}

	private static View row(Activity detail, int position) {
		return rows(detail).getView(position, null, (ListView) detail.findViewById(R.id.lv));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void myDiaryShowsMyEntriesAndAnEntryIsEditedWithItsStageAndPictures() throws Exception {
		LoginFragment my = MineProgressTest.myPage();
		MineWriteDiaryActivity write = firstEntry(my, "水电开槽完成");
		// The bottom bar opens the stage dialog; row 7 is the stage that later shows as the
		// entry's node name.
		write.findViewById(R.id.ddecorate_bottom).performClick();
		ListView stages = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.from_right_in_listView);
		stages.getAdapter().getView(7, null, stages).performClick();
		MineProgressTest.addGalleryPhoto(write);
		submit(write);

		MineDiaryDetailActivity detail = myDiary(my, 1);
		assertEquals("小丁的家", text(detail.getWindow().getDecorView(), R.id.title_tv));
		View entry = row(detail, 0);
		assertEquals("水电", text(entry, R.id.node_name));
		assertEquals("水电开槽完成", text(entry, R.id.tv_home_diaye_item_diare_describe));
		detail.findViewById(R.id.share).performClick();
		// The share button starts a chooser, and the actual share intent is its EXTRA_INTENT,
		// whose text ends with the diary page named by the user's diary id.
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("小丁的家", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/diary/" + DdUtil.getUser(detail).getDiaryId() + ".html"));

		// a draft left from before does not replace the entry being edited
		DdUtil.writePreferences(detail, "mEt_diary_content", "没写完的草稿");
		// The edit screen must fill from the entry itself, not from the draft stored in
		// preferences just before.
		entry.findViewById(R.id.tv_edit).performClick();
		MineWriteDiaryActivity edit = startNext(MineWriteDiaryActivity.class);
		assertEquals("水电开槽完成", text(edit.getWindow().getDecorView(), R.id.et_character));
		assertEquals("水电", text(edit.getWindow().getDecorView(), R.id.node_name));
		// The photo picked earlier has been uploaded, so the edit screen holds its server address
		// under uploads rather than the local file.
		String uploaded = ((DisplayPhotoView) edit.findViewById(R.id.displayPhotoView)).getPhotoList().get(0);
		assertTrue(uploaded.startsWith(server.base() + "/uploads/"));
		((EditText) edit.findViewById(R.id.et_character)).setText("水电开槽完成，线管都已验收");
		submit(edit);

		// The open detail screen reloads after the edit; the count stays at one, so the edit
		// changed the entry instead of adding another.
		waitFor("the list again", () -> text(row(detail, 0), R.id.tv_home_diaye_item_diare_describe).equals("水电开槽完成，线管都已验收"));
		assertEquals(1, rows(detail).getCount());
		assertEquals("水电", text(row(detail, 0), R.id.node_name));
	}

	@Test
	public void aDeletedEntryIsGoneFromTheList() throws Exception {
		LoginFragment my = MineProgressTest.myPage();
		submit(firstEntry(my, "今天量房"));
		MineDiaryDetailActivity detail = myDiary(my, 1);

		// Deleting first asks for confirmation; the positive button sends the deletion, after
		// which the list empties and a toast confirms it.
		row(detail, 0).findViewById(R.id.tv_del).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the entry deleted", () -> rows(detail).getCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

		// A fresh visit waits for zero entries, which shows the deletion reached the server.
		myDiary(my, 0);
	}
}

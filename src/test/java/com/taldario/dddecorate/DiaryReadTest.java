/*
 * Robolectric tests drive the app's diary-reading screens against the server that the base class
 * provides: the home feed, the paged and filtered diary list, a diary's detail, the picture
 * browsers and the team screen. Robolectric records the activities that the app starts instead of
 * running them, so each test pops the recorded intent and builds the next screen from it. Before
 * asserting, the helpers wait until the loading view hides or an adapter fills. Most adapters are
 * reached by unwrapping the HeaderViewListAdapter that ListView puts around an adapter once it has
 * header views. The expected titles, counts and stages are the server's seed data.
 */
package com.taldario.dddecorate;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taldario.dddecorate.activity.MainActivity;
import com.taldario.dddecorate.home.activity.ContentImageBrowseActivity;
import com.taldario.dddecorate.home.activity.DdecorateDiaryActivity;
import com.taldario.dddecorate.home.activity.DiaryDetailActivity;
import com.taldario.dddecorate.home.activity.DiaryListActivity;
import com.taldario.dddecorate.home.activity.HomeDecorateDetailsActivity;
import com.taldario.dddecorate.home.activity.ImageBroswerActivity;
import com.taldario.dddecorate.home.adapter.GridViewAdapter;
import com.taldario.dddecorate.home.fragment.HomeFragment;
import com.taldario.dddecorate.home.fragment.WriteDiaryListFragment;
import com.taldario.dddecorate.mode.DiaryListMode;
import com.taldario.dddecorate.mode.HomeList;
import com.taldario.dddecorate.mode.StageNoteDiary;
import com.taldario.util.DdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading diaries: the list with its tabs, a diary's detail, its pictures and the people behind it. */
@RunWith(RobolectricTestRunner.class)
public class DiaryReadTest extends AppTestSupport {

	/**
	 * Removes and returns the next intent recorded by the application shadow, so each call uses up
	 * one start and a test must read the starts in the order they happened.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * The cast throws ClassCastException if the id names a view that is not a TextView.
	 */
	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The home feed, loaded. */
	private static ListAdapter homeFeed(HomeFragment home) throws Exception {
		ListView list = (ListView) home.getView().findViewById(R.id.listview_base);
		// The list carries header views, so getAdapter returns the wrapper; the wrapped adapter's
		// positions start at 0 with the headers left out.
		final ListAdapter feed = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The feed fills asynchronously, so the test waits for a non-zero count before it reads
		// any item.
		waitFor("the feed", () -> feed.getCount() > 0);
		return feed;
	}

	/** A diary's detail screen as the feed or a list row opens it, loaded. */
	private static DiaryDetailActivity openDiary(String diaryId, String canvisit) throws Exception {
		// These are the extras that a feed or list row puts in; with "canvisit" set to "0" the
		// apply button stays hidden, as the visit test checks.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryDetailActivity.class);
		intent.putExtra("diaryId", diaryId);
		intent.putExtra("canvisit", canvisit);
		final DiaryDetailActivity detail = Robolectric.buildActivity(DiaryDetailActivity.class, intent).setup().get();
		// The detail hides loading_net when its load ends, so this is the point after which its
		// views hold the diary.
		waitFor("the diary", () -> detail.findViewById(R.id.loading_net).getVisibility() == View.GONE);
		return detail;
	}

	private static ListAdapter entries(DiaryDetailActivity detail) {
		return ((HeaderViewListAdapter) ((ListView) detail.findViewById(R.id.lv)).getAdapter()).getWrappedAdapter();
	}

	private static int imageOf(ImageView view) {
		// The drawable shadow keeps the resource id it was inflated from, so a shown icon can be
		// compared with R.drawable constants.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theDiaryButtonListsDiariesPageByPageFilteredByStageAndSorted() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		HomeFragment home = (HomeFragment) fragment(main, HomeFragment.class);
		homeFeed(home);
		// The diary shortcut in the feed's header opens the diary list.
		home.getView().findViewById(R.id.ll_home_listview_header_diary).performClick();
		DiaryListActivity diaries = startNext(DiaryListActivity.class);
		WriteDiaryListFragment fragment = (WriteDiaryListFragment) fragment(diaries, WriteDiaryListFragment.class);
		final ListAdapter rows = fragment.mHomeWriteDiaryListAdapter;
		// The seed's first page holds five diaries.
		waitFor("page 1", () -> rows.getCount() == 5);
		assertEquals("小两口的第一套房", ((DiaryListMode) rows.getItem(0)).getTitle());

		ListView list = (ListView) fragment.getView().findViewById(R.id.list_base);
		// The fragment pages through the list's scroll listener, which is read from AbsListView's
		// private field because no getter exposes it.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		// Passing first visible 0 and visible equal to total reports the last row as on screen,
		// which asks for the next page; the seed has one more diary, so the count goes from 5 to
		// 6.
		scroll.onScroll(list, 0, list.getCount(), list.getCount());
		waitFor("page 2", () -> rows.getCount() == 6);
		assertEquals("三代同堂的大房子", ((DiaryListMode) rows.getItem(5)).getTitle());

		// 装修阶段 → 量房/报价: the diaries now at that stage
		diaries.findViewById(R.id.decorate_state).performClick();
		GridView stages = (GridView) diaries.findViewById(R.id.gv_sift);
		// Position 2 of the sift grid is the stage whose label the stage button then shows; the
		// view argument is null because the grid's listener does not read it here.
		stages.performItemClick(null, 2, 2);
		assertEquals("量房/报价", text(diaries, R.id.decorate_state));
		waitFor("that stage", () -> rows.getCount() == 2);
		assertEquals("小两口的第一套房", ((DiaryListMode) rows.getItem(0)).getTitle());

		// 智能排序 → 最多浏览
		diaries.findViewById(R.id.intelligent_decorate).performClick();
		// The sort button reuses the same gv_sift grid, so position 2 now picks a sort order; the
		// stage filter stays, which keeps the count at 2.
		stages.performItemClick(null, 2, 2);
		waitFor("the most read first", () -> "老房翻新记".equals(((DiaryListMode) rows.getItem(0)).getTitle()));
		assertEquals(2, rows.getCount());

		// The row's own layout handles the click and starts the detail with the diary's id, not
		// the list's item click.
		rows.getView(0, null, list).findViewById(R.id.relativeLayout_writer_diary).performClick();
		Intent row = nextStarted();
		assertEquals(DiaryDetailActivity.class.getName(), row.getComponent().getClassName());
		assertEquals("202", row.getStringExtra("diaryId"));
	}

	@Test
	public void aFeedDiaryOpensItsHouseCompanyEntriesAndSimilarDiaries() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		HomeFragment home = (HomeFragment) fragment(main, HomeFragment.class);
		ListAdapter feed = homeFeed(home);
		int item = 0;
		// The feed mixes item types; the scan stops at the first diary, so the seed must contain
		// one.
		while (!"日记".equals(((HomeList) feed.getItem(item)).getTypeName())) {
			item++;
		}
		((ListView) home.getView().findViewById(R.id.listview_base)).performItemClick(null, item + 1, 0);
		Intent opened = nextStarted();
		// Built from the recorded intent, so the detail gets exactly the extras the feed put in.
		final DiaryDetailActivity detail = Robolectric.buildActivity(DiaryDetailActivity.class, opened).setup().get();
		waitFor("the diary", () -> detail.findViewById(R.id.loading_net).getVisibility() == View.GONE);

		// The header title is the diary's title followed by its entry count.
		assertEquals(((HomeList) feed.getItem(item)).getTitle() + "(2篇)", text(detail, R.id.title_tv));
		assertEquals("现代简约/二居/85㎡/10-20万", text(detail, R.id.tag_one_tv));
		assertEquals("3张", text(detail, R.id.img_num));
		assertEquals("丁香装饰", text(detail, R.id.design_name));
		assertEquals("2", text(detail, R.id.case_num));
		ListAdapter entries = entries(detail);
		assertEquals(2, entries.getCount());
		// Entries come newest first; this one carries two of the diary's three pictures.
		StageNoteDiary newest = (StageNoteDiary) entries.getItem(0);
		assertEquals("量房/报价", newest.getStageNoteName());
		assertEquals("10", newest.getSpendDay());
		assertEquals(2, newest.getPictureList().size());
		View row = entries.getView(0, null, (ViewGroup) detail.findViewById(R.id.lv));
		// The row turns spendDay 10 into the day label and shows the entry's date.
		assertEquals("第10天", ((TextView) row.findViewById(R.id.days)).getText().toString());
		assertEquals("2015-04-11", ((TextView) row.findViewById(R.id.diary_date)).getText().toString());

		// the similar diaries: the same style or the same house
		ViewGroup similar = (ViewGroup) detail.findViewById(R.id.mLinearLayout);
		// Similar diaries are added as child views of a LinearLayout, not through an adapter, so
		// the child count is the number of recommendations.
		assertEquals(2, similar.getChildCount());
		assertEquals("老房翻新记(1篇)", ((TextView) similar.getChildAt(0).findViewById(R.id.tv_writer_diary_title)).getText().toString());
		// The "more" row opens the diary list, filled with the same similar diaries.
		detail.findViewById(R.id.rl_more_diary_recommend).performClick();
		DiaryListActivity more = startNext(DiaryListActivity.class);
		final ListAdapter rows = ((WriteDiaryListFragment) fragment(more, WriteDiaryListFragment.class)).mHomeWriteDiaryListAdapter;
		waitFor("the similar diaries", () -> rows.getCount() == 2);
		assertEquals("刷墙那些事", ((DiaryListMode) rows.getItem(1)).getTitle());
	}

	@Test
	public void aDiaryIsCollectedSharedAndAppliedForOnlyWhereItCanBeVisited() throws Exception {
		logIn();
		DiaryDetailActivity detail = openDiary("201", "1");
		ImageView collect = (ImageView) detail.findViewById(R.id.phaise);
		// The hollow icon means the diary is not yet collected; the click swaps it only after the
		// server answers, hence the wait.
		assertEquals(R.drawable.praise_hollow_blue_bg, imageOf(collect));
		collect.performClick();
		waitFor("the collection", () -> imageOf(collect) == R.drawable.praise_blue_bg);
		// A second, fresh detail for the same diary also shows the filled icon, so the collection
		// outlives this activity.
		assertEquals(R.drawable.praise_blue_bg, imageOf((ImageView) openDiary("201", "1").findViewById(R.id.phaise)));

		detail.findViewById(R.id.share).performClick();
		// Sharing goes through a chooser, and the actual send intent is nested in it as
		// EXTRA_INTENT.
		Intent chooser = nextStarted();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("小两口的第一套房", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.decor-service.example/diary/201.html"));

		detail.findViewById(R.id.ll_button).performClick();
		// The apply button opens a form dialog; the latest shown dialog is that form.
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.et_name)).setText("丁先生");
		((EditText) form.findViewById(R.id.et_tel)).setText("13900001111");
		form.findViewById(R.id.btn_applay).performClick();
		// The form closes only once the server accepts the application.
		waitFor("the application", () -> !form.isShowing());
		assertEquals("报名成功，客服会尽快与您联系", ShadowToast.getTextOfLatestToast());

		// With "canvisit" set to "0" the apply button is hidden.
		assertEquals(View.GONE, openDiary("202", "0").findViewById(R.id.ll_button).getVisibility());
	}

	@Test
	public void theHeaderPictureBrowsesTheDiarysPicturesAndAThumbnailItsEntrysPictures() throws Exception {
		DiaryDetailActivity detail = openDiary("201", "1");
		// The header picture opens the browser over all of the diary's pictures, not only one
		// entry's.
		detail.findViewById(R.id.content_image).performClick();
		Intent browse = nextStarted();
		assertEquals(ImageBroswerActivity.class.getName(), browse.getComponent().getClassName());
		final ImageBroswerActivity pictures = Robolectric.buildActivity(ImageBroswerActivity.class, browse).setup().get();
		final ViewPager pager = (ViewPager) pictures.findViewById(R.id.vp);
		// The pager's adapter is set only after the pictures load.
		waitFor("the pictures", () -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		// The counter is 1-based, and the stage label follows the entry that owns the current
		// picture.
		assertEquals("1/3", text(pictures, R.id.tv_count));
		assertEquals("量房/报价", text(pictures, R.id.tv_decorate_prepare));
		// Jumping without smooth scrolling makes the counter and texts change at once, so they can
		// be read on the next line.
		pager.setCurrentItem(2, false);
		assertEquals("3/3", text(pictures, R.id.tv_count));
		assertEquals("找装修", text(pictures, R.id.tv_decorate_prepare));
		assertEquals("逛了三家装修公司，最后选了丁香装饰。", text(pictures, R.id.tv_case_describe));

		// a visited site leaves the shared grid flag set: a diary thumbnail still shares the diary
		GridViewAdapter.isSiteVisit = true;
		// Row 0 is the newest entry, whose grid holds its two pictures.
		View row = entries(detail).getView(0, null, (ViewGroup) detail.findViewById(R.id.lv));
		GridView grid = (GridView) row.findViewById(R.id.listview_item_noScrollGridView);
		assertEquals(2, grid.getAdapter().getCount());
		// Tapping the picture at position 1 opens the entry's browser at that picture, shown as
		// "2/2".
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_image_gridView).performClick();
		Intent thumbnail = nextStarted();
		assertEquals(ContentImageBrowseActivity.class.getName(), thumbnail.getComponent().getClassName());
		ContentImageBrowseActivity entry = Robolectric.buildActivity(ContentImageBrowseActivity.class, thumbnail).setup().get();
		assertEquals("2/2", text(entry, R.id.tv_count));
		assertEquals("量完房设计师给了两套方案，纠结了好几天才定下来。", text(entry, R.id.tv_case_describe));
		entry.findViewById(R.id.share).performClick();
		// The entry browser shares the whole diary, so the subject is the diary's title.
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("小两口的第一套房", share.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void theTeamRowShowsThePeopleBehindADiaryAndOnlyThoseItHas() throws Exception {
		DiaryDetailActivity detail = openDiary("201", "1");
		// The top row of the detail opens the screen listing the diary's company, designer,
		// builders and supervisor.
		detail.findViewById(R.id.rl_top).performClick();
		final DdecorateDiaryActivity people = Robolectric.buildActivity(DdecorateDiaryActivity.class, nextStarted()).setup().get();
		// That screen hides include_loading when its load ends.
		waitFor("the people", () -> people.findViewById(R.id.include_loading).getVisibility() == View.GONE);
		assertEquals("丁香装饰", text(people, R.id.design_name_company));
		assertEquals("林晓", text(people, R.id.design_name_designer));
		assertEquals("36", text(people, R.id.case_num_designer));
		assertEquals("8", text(people, R.id.designer_num_designer));
		assertEquals("王建国", text(people, R.id.design_name_construction));
		assertEquals("陈监理", text(people, R.id.design_name_supervisor));
		people.findViewById(R.id.rl_top).performClick();
		Intent company = nextStarted();
		assertEquals(HomeDecorateDetailsActivity.class.getName(), company.getComponent().getClassName());
		// The company row opens the company's page with its id as an int extra, and -1 would show
		// the extra was missing.
		assertEquals(401, company.getIntExtra("CompanyId", -1));

		// a company without designers or teams yet
		openDiary("204", "1").findViewById(R.id.rl_top).performClick();
		final DdecorateDiaryActivity fewer = Robolectric.buildActivity(DdecorateDiaryActivity.class, nextStarted()).setup().get();
		waitFor("the people", () -> fewer.findViewById(R.id.include_loading).getVisibility() == View.GONE);
		assertEquals("新区家装服务中心", text(fewer, R.id.design_name_company));
		// Rows for people the diary lacks are hidden rather than shown empty.
		assertEquals(View.GONE, fewer.findViewById(R.id.rl_designer).getVisibility());
		assertEquals(View.GONE, fewer.findViewById(R.id.rl_construction).getVisibility());
		assertEquals("赵监理", text(fewer, R.id.design_name_supervisor));
	}

	@Test
	public void aDiaryThatFailedToLoadLoadsOnATapOnTheErrorView() throws Exception {
		// A ServerSocket on port 0 gets a free port from the system; closing it leaves a port
		// where nothing listens, so the detail's request fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// The app builds its requests from this property, so pointing it at the dead port makes
		// the first load fail.
		System.setProperty(DdUtil.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryDetailActivity.class);
		intent.putExtra("diaryId", "203");
		final DiaryDetailActivity detail = Robolectric.buildActivity(DiaryDetailActivity.class, intent).setup().get();
		final View error = detail.findViewById(R.id.error_net);
		// A failed load shows the error view in place of the content.
		waitFor("the failure", () -> error.getVisibility() == View.VISIBLE);

		// The property goes back to the live server before the tap, so the retry reaches the seed
		// data.
		System.setProperty(DdUtil.SERVER_PROPERTY, server.base());
		error.performClick();
		waitFor("the diary", () -> text(detail, R.id.title_tv).startsWith("开工第一天"));
		assertEquals(View.GONE, error.getVisibility());
		// The retry must not add the list's header a second time; one header after two loads shows
		// that.
		assertEquals(1, ((ListView) detail.findViewById(R.id.lv)).getHeaderViewsCount());
	}

	@Test
	public void recycledRowsShowNoPicturesOfTheDiaryOrEntryBefore() throws Exception {
		// the diary list: 刷墙那些事 has no pictures, 小两口的第一套房 has
		DiaryListActivity diaries = Robolectric.buildActivity(DiaryListActivity.class).setup().get();
		WriteDiaryListFragment fragment = (WriteDiaryListFragment) fragment(diaries, WriteDiaryListFragment.class);
		final ListAdapter rows = fragment.mHomeWriteDiaryListAdapter;
		waitFor("the diaries", () -> rows.getCount() == 5);
		ViewGroup list = (ViewGroup) fragment.getView().findViewById(R.id.list_base);
		// Row 3 has no pictures, so its picture strip is hidden.
		View row = rows.getView(3, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.ll_writer_diary_img).getVisibility());
		// Row 0 is drawn into row 3's recycled view, so the strip must be shown again instead of
		// keeping the hidden state.
		assertEquals(View.VISIBLE, rows.getView(0, row, list).findViewById(R.id.ll_writer_diary_img).getVisibility());

		// the detail: the newest entry of 开工第一天 has a picture, the one before has none
		DiaryDetailActivity detail = openDiary("203", "1");
		ViewGroup lv = (ViewGroup) detail.findViewById(R.id.lv);
		View entry = entries(detail).getView(0, null, lv);
		// Entry 1 reuses entry 0's view; with no pictures its grid adapter must be cleared to
		// null, not left holding entry 0's pictures.
		GridView grid = (GridView) entries(detail).getView(1, entry, lv).findViewById(R.id.listview_item_noScrollGridView);
		assertNull(grid.getAdapter());
	}
}

/*
 * Checks the collections page reached from the "my" page: its five kinds with counts, each kind's
 * list, opening a row's screen, and cancelling by swiping a row to bring up its menu. Items are
 * collected by driving CollectCallBack directly, not through the detail screens, and each helper
 * waits for the callback's answer. Row texts are read from views the list's adapter builds fresh.
 * Taps and swipes are sent as raw MotionEvents so that the swipe-menu list's own touch handling
 * runs. Every test logs in first, either through collectAndOpen or by calling logIn.
 */
package com.taldario.dddecorate;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldario.dddecorate.activity.DdListBasesActivity;
import com.taldario.dddecorate.event.CollectCallBack;
import com.taldario.dddecorate.home.activity.DiaryDetailActivity;
import com.taldario.dddecorate.home.activity.HomeCaseActivity;
import com.taldario.dddecorate.home.activity.HomeStrategyDetailActivity;
import com.taldario.dddecorate.mine.activity.MineCollectActivity;
import com.taldario.dddecorate.mine.activity.MineCollectCaseListActivity;
import com.taldario.dddecorate.mine.activity.MineCollectComPanyActivity;
import com.taldario.dddecorate.mine.activity.MineCollectConstrActivity;
import com.taldario.dddecorate.mine.activity.MineCollectDiaryActivity;
import com.taldario.dddecorate.mine.activity.MineCollectStrategyActivity;
import com.taldario.dddecorate.service.activity.ServiceVisitSiteDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The "my" page's collections: the kinds with their counts, each kind's list, a row's screen and "取消收藏". */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest extends AppTestSupport {

	/** Collects (or, isCancel, drops) an item as the detail screens' heart does. */
	private static void collect(Activity screen, int collectType, int id, boolean isCancel) throws Exception {
		// A one-slot array lets the anonymous listener hand the answer back. Success and failure
		// both fill it, so the wait ends either way without telling the caller which it was.
		final String[] reason = new String[1];
		CollectCallBack heart = new CollectCallBack(screen);
		heart.collectType = collectType;
		heart.id = id;
		heart.isCancel = isCancel;
		heart.setOnfinish(new CollectCallBack.OnCollectFinishCallBack() {
			@Override
			public void onSuccessFinish(String r) {
				reason[0] = r;
			}

			@Override
			public void onfailureFinish(String error) {
				reason[0] = error;
			}
		});
		// getData sends the request, and the wait below holds until a callback has filled the
		// slot.
		heart.getData();
		waitFor("the heart", () -> reason[0] != null);
	}

	/** The collections page as the "my" page opens it, and its five kinds once loaded. */
	private static ListView openCollections() throws Exception {
		// Opens the page through MessagesTest's helper for screens behind a row of the "my" page.
		MineCollectActivity page = MessagesTest.fromMyPage(R.id.rl_collect, MineCollectActivity.class);
		final ListView kinds = (ListView) page.findViewById(R.id.listview);
		// The adapter may still be null at first; the wait needs a set adapter with all five
		// kinds.
		waitFor("the kinds", () -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 5);
		return kinds;
	}

	/** Logs in, collects each {collectType, id} as the detail screens' heart does, and opens the collections page. */
	private static ListView collectAndOpen(int[]... items) throws Exception {
		logIn();
		// The page's activity, taken from the list's context, serves as the CollectCallBack
		// context. The page is opened again after collecting so its counts include the new items.
		Activity screen = (Activity) openCollections().getContext();
		for (int[] item : items) {
			collect(screen, item[0], item[1], false);
		}
		return openCollections();
	}

	private static <T extends Activity> T openKind(ListView kinds, int position, Class<T> list) throws Exception {
		// Builds the kind's row fresh from the adapter and clicks its content area, which starts
		// that kind's list screen.
		kinds.getAdapter().getView(position, null, kinds).findViewById(R.id.relyout_content).performClick();
		return startNext(list);
	}

	private static ListView rows(Activity list) {
		return (ListView) list.findViewById(R.id.swipemenuListView);
	}

	/** Each row's text in view id, as the list shows it (the load-more footer left out). */
	private static List<String> column(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		// The adapter count includes the footer views, so those are subtracted and only data rows
		// are read.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	private static void touch(ListView list, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant; the event is recycled after dispatch
		// because obtain takes it from a shared pool.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		list.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The middle of the shown part of the row at position. */
	private static float middle(ListView list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// The row is clipped to the list's bounds before taking the midpoint. A row from -20 to
		// 100 in a list 400 high gives (0 + 100) / 2 = 50, so the touch lands on a visible part.
		return (Math.max(row.getTop(), 0) + Math.min(row.getBottom(), list.getHeight())) / 2f;
	}

	private static void tap(ListView list, float x, float y) throws Exception {
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		// The pauses let the list handle pressed state between down and up, and the click after
		// up.
		pump(100);
		touch(list, MotionEvent.ACTION_UP, x, y);
		pump(300);
	}

	/** A finger drawn leftwards across the row at position, then a tap on the menu it shows. */
	private static void swipeAndCancel(ListView list, int position) throws Exception {
		float y = middle(list, position);
		int width = list.getWidth();
		touch(list, MotionEvent.ACTION_DOWN, width - 20, y);
		// Moves in 40-pixel steps from just inside the right edge. On a list 480 wide, the down is
		// at 460, the moves run 440, 400 and so on down to 40, and the up lands at 20.
		for (int x = width - 40; x > 20; x -= 40) {
			touch(list, MotionEvent.ACTION_MOVE, x, y);
		}
		touch(list, MotionEvent.ACTION_UP, 20, y);
		pump(400);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// An open menu shows as the row scrolled sideways, a positive scrollX.
		assertTrue("the menu is open", row.getScrollX() > 0);
		// The menu sits at the right end, so a tap 10 pixels from the right edge lands on its
		// button.
		tap(list, width - 10, y);
	}

	@Test
	public void thePageCountsEachKindAndTheCaseListOpensACaseAndCancelsOne() throws Exception {
		// Two cases are collected, so the case kind, the first row, counts (2).
		ListView kinds = collectAndOpen(new int[] { 1, 101 }, new int[] { 1, 103 });
		assertEquals(Arrays.asList("装修案例", "装修日记", "装修攻略", "装修公司", "装修工地"), column(kinds, R.id.tv_decorate_case));
		assertEquals("(2)", column(kinds, R.id.tv_decorate_case_num).get(0));

		MineCollectCaseListActivity cases = openKind(kinds, 0, MineCollectCaseListActivity.class);
		final ListView list = rows(cases);
		waitFor("the cases", () -> column(list, R.id.tv_name_case_item).size() == 2);
		// Each row's name text is the area followed by the case name.
		assertEquals(Arrays.asList("90-120㎡90平现代简约两居 温馨实用", "60㎡以下北欧风小户型 放大空间感"), column(list, R.id.tv_name_case_item));

		// Cancelling the first row removes it from the list once the answer comes back.
		swipeAndCancel(list, 0);
		waitFor("the row to go", () -> column(list, R.id.tv_name_case_item).size() == 1);
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("60㎡以下北欧风小户型 放大空间感"), column(list, R.id.tv_name_case_item));
		tap(list, 100, middle(list, 0));
		assertEquals(103, startNext(HomeCaseActivity.class).getIntent().getIntExtra("caseId", -1));
		// Opening the page again shows the case count down to (1).
		assertEquals("(1)", column(openCollections(), R.id.tv_decorate_case_num).get(0));
	}

	@Test
	public void aLongStrategyCollectionLoadsItsNextPagesAtTheEndAndARowOpensTheArticle() throws Exception {
		logIn();
		ListView kinds = openCollections();
		// Strategies 301 to 312, twelve in all, collected as type 3.
		for (int id = 301; id <= 312; id++) {
			collect((Activity) kinds.getContext(), 3, id, false);
		}
		// Only create() has run when the field is set. Start, resume and visible follow, so the
		// loads they bring in use the new page size: 5 rows, then 10, then 12 once the last page
		// adds two.
		ActivityController<MineCollectStrategyActivity> controller = Robolectric.buildActivity(MineCollectStrategyActivity.class).create();
		// pages of five rows, so that the twelve take three pages
		ReflectionHelpers.setField(controller.get(), "rows", 5);
		final ListView list = rows(controller.start().resume().visible().get());
		waitFor("three pages", () -> column(list, R.id.tv_strategy_title).size() == 12);
		assertEquals("量房前要准备些什么", column(list, R.id.tv_strategy_title).get(0));
		assertEquals("开工前的检查与交底", column(list, R.id.tv_strategy_title).get(11));

		// Scrolls back to the top so that row 0 is a child of the list again and middle can find
		// it.
		list.setSelection(0);
		pump(200);
		tap(list, 100, middle(list, 0));
		assertEquals(301, startNext(HomeStrategyDetailActivity.class).getIntent().getIntExtra("articleId", -1));
	}

	@Test
	public void aCancelTheServerRefusesKeepsTheRowAndAnEmptyKindListsNothing() throws Exception {
		// Company 402 is collected; position 3 on the collections page is the company kind.
		MineCollectComPanyActivity companies = openKind(collectAndOpen(new int[] { 4, 402 }), 3, MineCollectComPanyActivity.class);
		final ListView list = rows(companies);
		waitFor("the company", () -> column(list, R.id.tv_decorate_design_name).equals(Arrays.asList("木语家居装饰")));

		// Cancels 402 directly before the swipe, so the menu's cancel asks about an item no longer
		// collected; the row must stay.
		collect(companies, 4, 402, true);
		swipeAndCancel(list, 0);
		waitFor("the answer", () -> "没有收藏过".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("木语家居装饰"), column(list, R.id.tv_decorate_design_name));

		// The company kind, opened again, now has nothing collected, and after 800 ms of pumping
		// it shows no rows.
		DdListBasesActivity<?> empty = openKind(openCollections(), 3, MineCollectComPanyActivity.class);
		pump(800);
		assertEquals(0, column(rows(empty), R.id.tv_decorate_design_name).size());
	}

	@Test
	public void theDiaryAndSiteListsShowTheCollectedOnesAndASiteRowOpensThatSite() throws Exception {
		// Diary 202 is collected as type 2 and site 802 as type 5.
		ListView kinds = collectAndOpen(new int[] { 2, 202 }, new int[] { 5, 802 });
		final ListView diaries = rows(openKind(kinds, 1, MineCollectDiaryActivity.class));
		waitFor("the diary", () -> column(diaries, R.id.tv_writer_diary_title).size() == 1);
		assertTrue(column(diaries, R.id.tv_writer_diary_title).get(0).startsWith("老房翻新记"));
		tap(diaries, 100, middle(diaries, 0));
		// The diary screen receives its id as a String extra.
		assertEquals("202", startNext(DiaryDetailActivity.class).getIntent().getStringExtra("diaryId"));

		final ListView sites = rows(openKind(kinds, 4, MineCollectConstrActivity.class));
		waitFor("the site", () -> column(sites, R.id.iv_site_item_title).equals(Arrays.asList("木樨园 6-1-302")));
		tap(sites, 100, middle(sites, 0));
		// The site row's intent is taken from the application shadow and built into the site page
		// by hand.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		final ServiceVisitSiteDetailActivity site = Robolectric.buildActivity(ServiceVisitSiteDetailActivity.class, open).setup().get();
		// The site page counts as loaded once its loading include is GONE.
		waitFor("the site's page", () -> site.findViewById(R.id.include_loading).getVisibility() == View.GONE);
		assertEquals("木樨园 6-1-302", ((TextView) site.findViewById(R.id.tv_visit_site_detail_head_address)).getText().toString());
	}
}

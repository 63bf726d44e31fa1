/*
 * Walks the strategy articles from the home feed: the paged list with its stage and order tabs,
 * the sift screen that returns choices to the list, and an article's detail with collecting,
 * applying and sharing. startHome waits for labelDictionary because the list's tabs and the sift
 * screen read their choices from the stored dictionaries, and openList then opens the list and
 * waits for its first page. titles reads the rows through the header wrapper, so every check on
 * the list compares plain article titles. sift runs the sift screen as a separate activity and
 * hands its result back to the list by hand, which the reopen test relies on to see earlier
 * choices kept.
 */
package com.taldario.dddecorate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taldario.dddecorate.activity.MainActivity;
import com.taldario.dddecorate.home.activity.HomeStrategyDetailActivity;
import com.taldario.dddecorate.home.activity.HomeStrategyListActivity;
import com.taldario.dddecorate.home.activity.HomeStrategySiftActivity;
import com.taldario.dddecorate.home.fragment.HomeFragment;
import com.taldario.dddecorate.home.fragment.HomeStrategyListFragment;
import com.taldario.dddecorate.mode.Article;
import com.taldario.dddecorate.mode.HomeList;
import com.taldario.dddecorate.param.SiftItem;
import com.taldario.util.DdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Decoration strategies: the list with its tabs, the sift screen, an article with its recommendations.
 * The screen is tall enough for the sift screen's four groups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class StrategyTest extends AppTestSupport {

	/** The main screen with the home feed loaded and the dictionaries kept. */
	private HomeFragment startHome() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final HomeFragment home = (HomeFragment) fragment(main, HomeFragment.class);
		// The home fragment is returned only after labelDictionary is stored, so tests can open
		// the tabs or the sift screen straight away.
		waitFor("the dictionaries", () -> DdUtil.getDictionary(RuntimeEnvironment.getApplication(), "labelDictionary", SiftItem.class) != null);
		return home;
	}

	/** The feed's "strategies" button, and the list screen it opens with its first page. */
	private HomeStrategyListActivity openList() throws Exception {
		startHome().getView().findViewById(R.id.ll_home_listview_header_strategy).performClick();
		HomeStrategyListActivity list = startNext(HomeStrategyListActivity.class);
		// The first page is present once titles returns at least one row.
		waitFor("the first page", () -> titles(list).size() > 0);
		return list;
	}

	private static ListView listView(Activity list) {
		return (ListView) fragment(list, HomeStrategyListFragment.class).getView().findViewById(R.id.list_base);
	}

	private static List<String> titles(Activity list) {
		List<String> titles = new ArrayList<String>();
		// Rows come from the wrapped adapter, so header and footer views are not counted and each
		// item is an Article.
		ListAdapter rows = ((HeaderViewListAdapter) listView(list).getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			titles.add(((Article) rows.getItem(i)).getTitle());
		}
		return titles;
	}

	/** Reloads with a tab's choice: opens the tab and taps the cell named name. */
	private static void chooseInTab(Activity list, int tab, String name) throws Exception {
		list.findViewById(tab).performClick();
		pump(100);
		// gv_sift is looked up in the activity after the tab opens it, and only cells already laid
		// out are searched through getChildAt.
		GridView cells = (GridView) list.findViewById(R.id.gv_sift);
		for (int i = 0; i < cells.getCount(); i++) {
			if (((TextView) cells.getChildAt(i).findViewById(R.id.tv_sift)).getText().toString().equals(name)) {
				// The cell's index is passed as both position and id.
				cells.performItemClick(cells.getChildAt(i), i, i);
				return;
			}
		}
		// Reaching here means no laid-out cell had that name, which fails the test.
		throw new AssertionError("no " + name);
	}

	/** The choice named name in the sift screen's group titled group. */
	private static TextView chip(Activity sift, String group, String name) {
		// Groups are matched by their tv_title text and chips by tv_sift text, and a name is
		// searched only inside its own group, so the same name in two groups is not confused.
		ViewGroup groups = (ViewGroup) sift.findViewById(R.id.home_strategy_sift_list);
		for (int g = 0; g < groups.getChildCount(); g++) {
			if (((TextView) groups.getChildAt(g).findViewById(R.id.tv_title)).getText().toString().equals(group)) {
				ViewGroup chips = (ViewGroup) groups.getChildAt(g).findViewById(R.id.gv_siftitem);
				for (int i = 0; i < chips.getChildCount(); i++) {
					TextView chip = (TextView) chips.getChildAt(i).findViewById(R.id.tv_sift);
					if (chip.getText().toString().equals(name)) {
						return chip;
					}
				}
			}
		}
		throw new AssertionError("no " + group + " " + name);
	}

	private static boolean chosen(TextView chip) {
		// A chip counts as chosen when its text is drawn in text_blue.
		return chip.getCurrentTextColor() == chip.getResources().getColor(R.color.text_blue);
	}

	/** Taps "筛选", lets the sift screen run taps, confirms and hands its result back to the list. */
	private static HomeStrategySiftActivity sift(HomeStrategyListActivity list, String... groupsAndNames) throws Exception {
		list.findViewById(R.id.btn_right).performClick();
		// The button starts the sift screen for a result, and its intent is read from the list's
		// shadow to build that screen.
		Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
		HomeStrategySiftActivity sift = Robolectric.buildActivity(HomeStrategySiftActivity.class, open).setup().get();
		pump(100);
		// groupsAndNames is read in pairs, group then name, so it must have an even length.
		for (int i = 0; i < groupsAndNames.length; i += 2) {
			chip(sift, groupsAndNames[i], groupsAndNames[i + 1]).performClick();
		}
		sift.findViewById(R.id.btn_confirm).performClick();
		// The result code and intent are delivered with receiveResult, which runs the list's
		// result handling as if the sift screen had returned to it.
		shadowOf(list).receiveResult(open, shadowOf(sift).getResultCode(), shadowOf(sift).getResultIntent());
		return sift;
	}

	private static HomeStrategyDetailActivity openDetail(Intent intent) throws Exception {
		HomeStrategyDetailActivity detail = Robolectric.buildActivity(HomeStrategyDetailActivity.class, intent).setup().get();
		// The wait ends once include_loading is gone, whether the article loaded or failed.
		waitFor("the article", () -> detail.findViewById(R.id.include_loading).getVisibility() == View.GONE);
		return detail;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The method's qualifiers override the class's tall screen, giving this test a 640dp-high
	 * list.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void theListPagesAndItsStageAndSortTabsNarrowAndOrderIt() throws Exception {
		final HomeStrategyListActivity list = openList();
		// The first page holds ten articles; selecting the last row brings page 2, which adds two
		// for a total of twelve.
		assertEquals(10, titles(list).size());
		assertEquals("量房前要准备些什么", titles(list).get(0));

		ListView rows = listView(list);
		rows.setSelection(rows.getCount() - 1);
		waitFor("page 2", () -> titles(list).size() == 12);

		// Choosing an order reloads the list, so the wait checks the first title rather than the
		// count.
		chooseInTab(list, R.id.tv_sift_order, "最多浏览");
		waitFor("the most read first", () -> titles(list).get(0).equals("小户型收纳十招"));
		assertEquals("最多浏览", text(list, R.id.tv_sift_order));

		// The stage choice narrows the list to two articles, in the exact order asserted below.
		chooseInTab(list, R.id.tv_sift_stage, "竣工");
		waitFor("the finishing stage", () -> titles(list).size() == 2);
		assertEquals(Arrays.asList("竣工验收清单", "软装搭配从一块地毯开始"), titles(list));
		assertEquals("竣工", text(list, R.id.tv_sift_stage));
	}

	@Test
	public void theSiftScreensLabelsAndStyleNarrowTheList() throws Exception {
		final HomeStrategyListActivity list = openList();
		// Two labels from the same group and one style are chosen; the list then holds only the
		// two articles matching them.
		HomeStrategySiftActivity sift = sift(list, "热门标签", "预算", "热门标签", "选材", "装修风格", "中式");
		// Confirming the sift screen sets result code 1.
		assertEquals(1, shadowOf(sift).getResultCode());
		waitFor("the narrowed list", () -> titles(list).size() == 2);
		assertEquals(Arrays.asList("看懂装修报价单", "瓷砖怎么选不踩坑"), titles(list));
	}

	@Test
	public void theSiftScreenReopensWithItsChoicesAndAChoiceThatMatchesNothingShowsTheEmptyPage() throws Exception {
		final HomeStrategyListActivity list = openList();
		sift(list, "热门标签", "风水", "装修户型", "四居");
		waitFor("the narrowed list", () -> titles(list).equals(Arrays.asList("玄关与镜子的风水讲究")));

		// The second sift starts from the first one's choices, so the chips checked below were set
		// by the earlier call, not by this one.
		HomeStrategySiftActivity again = sift(list, "装修价格", "5万以下");
		assertTrue(chosen(chip(again, "热门标签", "风水")));
		assertFalse(chosen(chip(again, "热门标签", "全部")));
		assertTrue(chosen(chip(again, "装修户型", "四居")));
		// txt_nodata may not exist until the empty page is shown, hence the null check before
		// isShown.
		waitFor("the empty page", () -> list.findViewById(R.id.txt_nodata) != null && list.findViewById(R.id.txt_nodata).isShown());
		assertEquals(0, titles(list).size());
	}

	@Test
	public void aFeedItemOpensItsArticleWithItsPageClicksAndRecommendations() throws Exception {
		HomeFragment home = startHome();
		final ListView feed = (ListView) home.getView().findViewById(R.id.listview_base);
		waitFor("the feed", () -> feed.getCount() > 2);
		int row = 1;
		// The search starts at position 1 and has no upper bound, so the feed must contain article
		// 301.
		while (((HomeList) feed.getItemAtPosition(row)).getArticleId() != 301) {
			row++;
		}
		feed.performItemClick(null, row, 0);
		// The same intent is used twice below: once for the detail checked here and once to reopen
		// the article.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		HomeStrategyDetailActivity detail = openDetail(opened);
		assertEquals("量房前要准备些什么", text(detail, R.id.tv_subtitle));
		assertEquals("丁丁小编", text(detail, R.id.tv_author));
		assertEquals("2015-04-10 09:00", text(detail, R.id.tv_createtime));
		assertEquals("预算", text(detail, R.id.tv_strategy_label1));
		assertEquals("验收", text(detail, R.id.tv_strategy_label2));
		int clicks = Integer.parseInt(text(detail, R.id.tv_flow));
		// Opening the same article again raises its view count by exactly one, so the server
		// counts each opening.
		assertEquals(clicks + 1, Integer.parseInt(text(openDetail(opened), R.id.tv_flow)));

		// The web view loads a page from the server; fetching that URL shows it holds the article
		// body.
		String page = shadowOf((WebView) detail.findViewById(R.id.web_content)).getLastLoadedUrl();
		try (InputStream in = new URL(page).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<p>带好户型图，标出承重墙和想拆改的墙。</p>"));
		}

		ViewGroup recommended = (ViewGroup) detail.findViewById(R.id.layout_content);
		assertEquals(3, recommended.getChildCount());
		assertEquals("装修全流程一览", ((TextView) recommended.getChildAt(0).findViewById(R.id.tv_strategy_title)).getText().toString());
		recommended.getChildAt(0).findViewById(R.id.img_strategy_pic).performClick();
		// The first recommendation's picture starts another detail with articleId 302.
		assertEquals(302, shadowOf(detail).getNextStartedActivity().getIntExtra("articleId", -1));

		// The recommend entry opens a list of six titles, compared in the exact order the server
		// gives.
		detail.findViewById(R.id.layout_strategy_recommend).performClick();
		final HomeStrategyListActivity more = startNext(HomeStrategyListActivity.class);
		waitFor("the recommended list", () -> titles(more).size() > 0);
		assertEquals(Arrays.asList("装修全流程一览", "看懂装修报价单", "签约前必问的十个问题", "水电改造的五个要点", "竣工验收清单", "开工前的检查与交底"),
				titles(more));
	}

	@Test
	public void anArticleIsCollectedAppliedForAndShared() throws Exception {
		logIn();
		// Article 305 is opened directly by intent, without going through the feed.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeStrategyDetailActivity.class).putExtra("articleId", 305);
		HomeStrategyDetailActivity detail = openDetail(intent);
		ImageView collect = (ImageView) detail.findViewById(R.id.phaise);
		// The collect icon goes from hollow to filled blue on the first tap, stays filled when the
		// article is reopened, and returns to hollow on the second tap.
		assertEquals(R.drawable.praise_hollow_blue_bg, shadowOf(collect.getDrawable()).getCreatedFromResId());
		collect.performClick();
		waitFor("the collect", () -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.praise_blue_bg);
		ImageView again = (ImageView) openDetail(intent).findViewById(R.id.phaise);
		assertEquals("the server keeps it", R.drawable.praise_blue_bg, shadowOf(again.getDrawable()).getCreatedFromResId());
		collect.performClick();
		waitFor("the cancel", () -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.praise_hollow_blue_bg);

		detail.findViewById(R.id.tv_case_apply).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.et_name)).setText("王先生");
		// The phone field is already filled after logIn, so only a name is typed.
		assertEquals("13800138000", ((EditText) form.findViewById(R.id.et_tel)).getText().toString());
		form.findViewById(R.id.btn_applay).performClick();
		// The form closes on success, and only then is the latest toast read.
		waitFor("the application", () -> !form.isShowing());
		assertEquals("报名成功，客服会尽快与您联系", ShadowToast.getTextOfLatestToast());

		detail.findViewById(R.id.share).performClick();
		// The share intent sits in EXTRA_INTENT of the started intent; its subject carries the
		// article title and its text ends with the article's page link on the server.
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("【攻略】水电改造的五个要点", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.base() + "/article/page/305"));
	}

	@Test
	public void anArticleThatFailsToLoadDropsItsLoadingCoverAndSharesNothing() throws Exception {
		// A closed socket's port gives an address with no listener, so the article fails to load;
		// the property is restored in finally.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty(DdUtil.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
		try {
			HomeStrategyDetailActivity detail = openDetail(new Intent(RuntimeEnvironment.getApplication(), HomeStrategyDetailActivity.class).putExtra("articleId", 305));
			detail.findViewById(R.id.share).performClick();
			// A failed article has nothing to share, so the share click starts no activity.
			assertNull(shadowOf(detail).getNextStartedActivity());
		} finally {
			System.setProperty(DdUtil.SERVER_PROPERTY, server.base());
		}
	}
}

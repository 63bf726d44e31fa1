/*
 * Drives the app's case screens under Robolectric, checking the case list with its paging and
 * filter tabs, a case's picture pager, a picture's detail, the collect heart, the apply form,
 * sharing, and a feed row its adapter reuses. The private helpers open screens in one of two ways.
 * One clicks as a user would and then has startNext build the started activity. The other builds
 * the activity directly from an Intent carrying caseId and picId extras, then waits until the
 * screen's data is in. Tests assert on view texts, visibilities, drawable resource ids, toasts and
 * the intents the screens start. The apply-failure test points the server property at a dead port
 * and restores server.base() in a finally block.
 */
package com.taldario.dddecorate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taldario.dddecorate.activity.MainActivity;
import com.taldario.dddecorate.home.activity.HomeCaseActivity;
import com.taldario.dddecorate.home.activity.HomeCaseDetailActivity;
import com.taldario.dddecorate.home.activity.HomeCaseListActivity;
import com.taldario.dddecorate.home.activity.HomeDecorateDetailsActivity;
import com.taldario.dddecorate.home.fragment.HomeCaseListFragment;
import com.taldario.dddecorate.home.fragment.HomeFragment;
import com.taldario.dddecorate.mine.activity.MineUnLoginActivity;
import com.taldario.dddecorate.mode.HomeList;
import com.taldario.dddecorate.param.SiftItem;
import com.taldario.util.DdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Decoration cases: the filtered list, a case's pictures, a picture's detail; collecting, applying and sharing. */
@RunWith(RobolectricTestRunner.class)
public class CasesTest extends AppTestSupport {

	/** The case list as the home feed's "cases" button opens it. */
	private HomeCaseListActivity openCaseList() throws Exception {
		// Only the budget dictionary is checked, as the sign that the dictionaries are stored; a
		// null result means not yet.
		waitFor("the dictionaries", () -> DdUtil.getDictionary(RuntimeEnvironment.getApplication(), "budgetDictionary", SiftItem.class) != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The feed header's case button only records a started intent; startNext turns that intent
		// into the list activity returned here.
		fragment(main, HomeFragment.class).getView().findViewById(R.id.ll_home_listview_header_case).performClick();
		return startNext(HomeCaseListActivity.class);
	}

	/** The case list narrowed by the style tab to its one case of the style at position. */
	private HomeCaseListActivity openCaseListOfStyle(int position) throws Exception {
		final HomeCaseListActivity list = openCaseList();
		// The first page holds five cases, and the style tab is used only after it has arrived.
		waitFor("page 1", () -> cases(list).adapter.getCount() == 5);
		sift(list, R.id.tv_sift_style, position);
		// Waiting for exactly one row means the position passed in must pick a style with a single
		// case; the tests pass 1 and 5.
		waitFor("the case of that style", () -> cases(list).adapter.getCount() == 1);
		return list;
	}

	private static HomeCaseListFragment cases(Activity list) {
		// The list screen keeps its rows in a HomeCaseListFragment, whose adapter field the
		// helpers read directly.
		return (HomeCaseListFragment) fragment(list, HomeCaseListFragment.class);
	}

	private static String caseName(Activity list, int position) {
		return cases(list).adapter.getItem(position).getName();
	}

	/** Opens a filter tab and picks the cell at position. */
	private static void sift(Activity list, int tab, int position) throws Exception {
		// The tab click opens the sift grid. performItemClick with a null view still calls the
		// grid's item listener with the position, and an id of 0.
		list.findViewById(tab).performClick();
		((GridView) list.findViewById(R.id.gv_sift)).performItemClick(null, position, 0);
	}

	private static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		// setup() runs create, start, post-create, resume and visible; returning the controller
		// lets tests pause and resume the screen later.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	private static HomeCaseActivity openCase(int caseId) throws Exception {
		HomeCaseActivity screen = open(HomeCaseActivity.class, new Intent().putExtra("caseId", caseId)).get();
		// Waits only for a non-empty pager, not a fixed count, so it serves any case id.
		waitFor("the pictures", () -> ((ViewPager) screen.findViewById(R.id.vp_case_detail)).getAdapter().getCount() > 0);
		return screen;
	}

	private static HomeCaseDetailActivity openDetail(int caseId, int picId) throws Exception {
		HomeCaseDetailActivity screen = open(HomeCaseDetailActivity.class, new Intent().putExtra("caseId", caseId).putExtra("picId", picId)).get();
		// The detail counts as loaded once its loading include is GONE.
		waitFor("the detail", () -> screen.findViewById(R.id.include_loading).getVisibility() == View.GONE);
		return screen;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static int heart(Activity screen) {
		// Gives the resource id the heart's current drawable was created from, so tests compare
		// ids such as R.drawable.praise_white_bg instead of images.
		return shadowOf(((ImageView) screen.findViewById(R.id.phaise)).getDrawable()).getCreatedFromResId();
	}

	private static String toast() {
		// The collect toasts carry a custom view, so their text is read from its tv_success_save
		// child.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_success_save)).getText().toString();
	}

	private static Intent nextStarted() {
		// Takes the next intent the application shadow recorded; each call consumes one, and null
		// means none is left, which the share test relies on.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void theCaseListPagesAndItsFilterTabsNarrowIt() throws Exception {
		final HomeCaseListActivity list = openCaseList();
		waitFor("page 1", () -> cases(list).adapter.getCount() == 5);
		ListView rows = (ListView) cases(list).getView().findViewById(R.id.list_base);
		// Selecting the last row scrolls to the end of the list, which asks for page 2; the count
		// going from 5 to 6 shows the second page held one case.
		rows.setSelection(rows.getCount() - 1);
		waitFor("page 2", () -> cases(list).adapter.getCount() == 6);

		// Style cell 5 leaves the single 地中海 case, and the tab then shows the picked cell's label
		// instead of its default text.
		sift(list, R.id.tv_sift_style, 5);
		waitFor("the 地中海 cases", () -> cases(list).adapter.getCount() == 1);
		assertEquals("地中海风三居 蓝白海岸", caseName(list, 0));
		assertEquals("地中海", text(list, R.id.tv_sift_style));

		// a tap beside the grid closes it, and the next tap on the tab opens it again
		list.findViewById(R.id.tv_sift_price).performClick();
		// A tap on the backdrop closes the grid, which shows as the price tab losing its selected
		// state.
		list.findViewById(R.id.layout_bg).performClick();
		assertFalse(list.findViewById(R.id.tv_sift_price).isSelected());
		list.findViewById(R.id.tv_sift_price).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.sift_view).getVisibility());
	}

	@Test
	public void aFilterThatMatchesNothingShowsTheEmptyPage() throws Exception {
		final HomeCaseListActivity list = openCaseListOfStyle(1);
		// Area cell 5 matches nothing within the style picked by openCaseListOfStyle(1).
		sift(list, R.id.tv_sift_area, 5);
		// txt_nodata is looked up by id, so it is found only once the empty layout has been added.
		waitFor("the empty page", () -> list.findViewById(R.id.txt_nodata) != null);
		assertEquals(0, cases(list).adapter.getCount());
	}

	@Test
	public void aCaseShowsItsPicturesOneByOneAndLeadsToItsDetailAndToSimilarCases() throws Exception {
		HomeCaseListActivity list = openCaseListOfStyle(5);
		// The list has one row, so the first rimg_case_item in the fragment's view belongs to that
		// case.
		cases(list).getView().findViewById(R.id.rimg_case_item).performClick();
		// The started intent is built by hand so the test keeps the controller and can pause and
		// resume the case screen later.
		ActivityController<HomeCaseActivity> controller = open(HomeCaseActivity.class, nextStarted());
		HomeCaseActivity screen = controller.get();
		ViewPager pictures = (ViewPager) screen.findViewById(R.id.vp_case_detail);
		waitFor("the pictures", () -> pictures.getAdapter().getCount() == 3);
		assertEquals("地中海风三居 蓝白海岸", text(screen, R.id.tv_title));
		// tv_count shows the page index plus one over the pager count: index 0 of 3 gives 1/3, and
		// setCurrentItem(1) below gives 2/3.
		assertEquals("1/3", text(screen, R.id.tv_count));
		// The description view is hidden when the current picture has no text and shown when it
		// has some.
		assertEquals("the first picture has no description", View.GONE, screen.findViewById(R.id.tv_case_describe).getVisibility());

		pictures.setCurrentItem(1);
		assertEquals("2/3", text(screen, R.id.tv_count));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_case_describe).getVisibility());
		assertEquals("拱门与蓝色木门，地面铺仿古砖。", text(screen, R.id.tv_case_describe));

		screen.findViewById(R.id.img_detail).performClick();
		Intent detail = nextStarted();
		assertEquals(HomeCaseDetailActivity.class.getName(), detail.getComponent().getClassName());
		// 1051 is the picture at index 1, the one current after setCurrentItem(1).
		assertEquals(1051, detail.getIntExtra("picId", -1));
		// back from the detail the reload keeps to the picture shown
		controller.pause().resume();
		waitFor("the reload", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("2/3", text(screen, R.id.tv_count));
		assertEquals("拱门与蓝色木门，地面铺仿古砖。", text(screen, R.id.tv_case_describe));
		screen.findViewById(R.id.img_detail).performClick();
		assertEquals(1051, nextStarted().getIntExtra("picId", -1));

		// The more-recommend link opens a case list of similar cases, which for this case holds
		// one other case.
		screen.findViewById(R.id.tv_case_more_recommend).performClick();
		final HomeCaseListActivity similar = startNext(HomeCaseListActivity.class);
		waitFor("the similar cases", () -> cases(similar).adapter.getCount() == 1);
		assertEquals("the other 三居", "新中式三居 一屋书香", caseName(similar, 0));

		// The shadow environment reports external storage as mounted before the long click asks to
		// save the picture.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		pictures.getChildAt(0).performLongClick();
		// The toast text is the fixed prefix followed by the saved file's path, so removing the
		// prefix leaves the path. The file must be non-empty and lie under the external storage
		// directory.
		File saved = new File(ShadowToast.getTextOfLatestToast().replace("图片已保存到本地", ""));
		assertTrue(saved.length() > 0);
		assertTrue("under the host's storage", saved.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
	}

	@Test
	public void aPictureDetailShowsTheDesignerTheCompanyAndSimilarCases() throws Exception {
		// Picture 1012 of case 101.
		HomeCaseDetailActivity screen = openDetail(101, 1012);
		assertEquals("90平现代简约两居 温馨实用", text(screen, R.id.tv_case_name));
		// The describe line joins style, rooms, area and budget with slashes.
		assertEquals("现代简约/二居/90-120㎡/10-20万", text(screen, R.id.tv_case_describe));
		assertEquals("床头一整面衣柜，白色柜门不显压抑。", text(screen, R.id.tv_pic_desc));
		assertEquals("林晓", text(screen, R.id.tv_designer_name));
		assertEquals("丁香装饰", text(screen, R.id.tv_company_name));
		// tv_case_number counts the designer's cases, and tv_company_designers_amount the
		// company's designers.
		assertEquals("its cases 101 and 105", "2", text(screen, R.id.tv_case_number));
		assertEquals("2", text(screen, R.id.tv_company_designers_amount));

		screen.findViewById(R.id.rl_company_title).performClick();
		Intent company = nextStarted();
		assertEquals(HomeDecorateDetailsActivity.class.getName(), company.getComponent().getClassName());
		// The company title opens the company page with the extra key CompanyId.
		assertEquals(401, company.getIntExtra("CompanyId", -1));

		LinearLayout similar = (LinearLayout) screen.findViewById(R.id.layout_content);
		// layout_content holds one inflated row per similar case; here there is one, and its image
		// opens case 106.
		assertEquals(1, similar.getChildCount());
		similar.getChildAt(0).findViewById(R.id.rimg_case_item).performClick();
		assertEquals(106, nextStarted().getIntExtra("caseId", -1));
	}

	@Test
	public void theHeartAsksForTheLoginThenCollectsAndTheDetailFollows() throws Exception {
		// Case 102 is opened before any login, so the first heart press starts the login screen
		// instead of collecting.
		ActivityController<HomeCaseActivity> controller = open(HomeCaseActivity.class, new Intent().putExtra("caseId", 102));
		HomeCaseActivity screen = controller.get();
		waitFor("the pictures", () -> ((ViewPager) screen.findViewById(R.id.vp_case_detail)).getAdapter().getCount() == 2);
		screen.findViewById(R.id.phaise).performClick();
		MineUnLoginActivity login = startNext(MineUnLoginActivity.class);
		((EditText) login.findViewById(R.id.username)).setText("13800138000");
		((EditText) login.findViewById(R.id.pwd)).setText("dd123456");
		login.findViewById(R.id.btn_login).performClick();
		// The login screen finishes itself once the credentials are accepted.
		waitFor("the login", login::isFinishing);

		// Resuming lets the case screen pick up the new login, and the pump gives pending work 500
		// ms before the heart is pressed again.
		controller.pause().resume();
		pump(500);
		screen.findViewById(R.id.phaise).performClick();
		// On the case screen a collected heart is the filled white drawable and an uncollected one
		// the hollow white. The detail screen uses the blue pair, praise_blue_bg and
		// praise_hollow_blue_bg.
		waitFor("the collect", () -> heart(screen) == R.drawable.praise_white_bg);
		assertEquals("收藏成功", toast());

		HomeCaseDetailActivity detail = openDetail(102, 1021);
		// A detail screen opened after the collect starts with the filled heart.
		assertEquals(R.drawable.praise_blue_bg, heart(detail));
		detail.findViewById(R.id.phaise).performClick();
		waitFor("the un-collect", () -> heart(detail) == R.drawable.praise_hollow_blue_bg);
		assertEquals("已取消收藏", toast());
		controller.pause().resume();
		// Once the detail has cancelled the collect, resuming the case screen turns its heart back
		// to hollow white.
		waitFor("the case's heart", () -> heart(screen) == R.drawable.praise_hollow_white_bg);
	}

	@Test
	public void aCollectTheServerRefusesLeavesTheHeartAsItWas() throws Exception {
		logIn();
		HomeCaseActivity first = openCase(103);
		// Both screens are opened before anything is collected, so the detail still shows a hollow
		// heart after the case screen collects 103.
		HomeCaseDetailActivity second = openDetail(103, 1031);
		first.findViewById(R.id.phaise).performClick();
		waitFor("the collect", () -> heart(first) == R.drawable.praise_white_bg);

		// The detail's press therefore asks for a second collect. The refusal must leave its heart
		// hollow instead of turning it filled.
		second.findViewById(R.id.phaise).performClick();
		waitFor("the refusal", () -> "已经收藏过了".equals(toast()));
		assertEquals(R.drawable.praise_hollow_blue_bg, heart(second));
	}

	@Test
	public void anApplicationSendsTheNameAndThePhoneOfTheUser() throws Exception {
		logIn();
		HomeCaseActivity screen = openCase(104);
		screen.findViewById(R.id.tv_case_apply).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		// After logIn the form's phone field comes filled with the logged-in number.
		assertEquals("13800138000", ((EditText) form.findViewById(R.id.et_tel)).getText().toString());

		form.findViewById(R.id.btn_applay).performClick();
		// With the name still empty the form shows the empty-field toast and stays open.
		assertEquals("姓名或电话不能为空！", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isShowing());

		((EditText) form.findViewById(R.id.et_name)).setText("小丁");
		form.findViewById(R.id.btn_applay).performClick();
		// A complete form is sent; the form closes when the answer arrives.
		waitFor("the answer", () -> !form.isShowing());
		assertEquals("报名成功，客服会尽快与您联系", ShadowToast.getTextOfLatestToast());
		// The latest dialog is the progress dialog shown during the request, and it must have been
		// dismissed.
		assertFalse("the progress dialog is gone", ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void anApplicationWithoutTheServerClosesItsProgressDialog() throws Exception {
		// No logIn here, so both fields are typed by hand.
		HomeCaseActivity screen = openCase(104);
		screen.findViewById(R.id.tv_case_apply).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.et_name)).setText("小丁");
		((EditText) form.findViewById(R.id.et_tel)).setText("13800138000");
		// Binding port 0 gets a free port from the system. Closing the socket at once leaves a
		// port with nothing listening, so pointing the server property at it makes the request
		// fail.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty(DdUtil.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
		try {
			form.findViewById(R.id.btn_applay).performClick();
			// Read right after the click, the latest dialog is the progress dialog the submit
			// shows, and it must close on failure as well.
			Dialog progress = ShadowDialog.getLatestDialog();
			waitFor("the failure", () -> !form.isShowing());
			assertFalse(progress.isShowing());
		} finally {
			// Restored in finally so later tests reach the test server even when an assertion
			// fails.
			System.setProperty(DdUtil.SERVER_PROPERTY, server.base());
		}
	}

	@Test
	public void aRecycledDiaryRowOfTheFeedShowsOnlyItsOwnPictures() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) fragment(main, HomeFragment.class).getView().findViewById(R.id.listview_base);
		ListAdapter feed = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor("page 1", () -> feed.getCount() == 5);
		int four = -1;
		int two = -1;
		// Finds the positions of the two diaries by title; a title that is absent leaves its index
		// at -1.
		for (int i = 0; i < feed.getCount(); i++) {
			String title = ((HomeList) feed.getItem(i)).getTitle();
			four = "老房翻新记".equals(title) ? i : four;
			two = "小两口的第一套房".equals(title) ? i : two;
		}
		// The 老房翻新记 row shows a third picture.
		View row = feed.getView(four, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_home_diaye_item_diaye_picture3).getVisibility());
		// Passing the first row back as convertView makes the adapter reuse it. The third picture
		// must be hidden again for 小两口的第一套房, not left visible from the earlier diary.
		row = feed.getView(two, row, list);
		assertEquals(View.GONE, row.findViewById(R.id.img_home_diaye_item_diaye_picture3).getVisibility());
	}

	@Test
	public void shareHandsTheTitleTextPictureAndLinkToTheShareSheet() throws Exception {
		HomeCaseActivity screen = openCase(101);
		screen.findViewById(R.id.share).performClick();
		Intent chooser = nextStarted();
		// Share starts a chooser that wraps an ACTION_SEND intent, and this checks the wrapped
		// one.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("90平现代简约两居 温馨实用（精美装修案例）", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The link names case 101 and its first picture, 1011.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/share/case.html?caseId=101&picId=1011"));
		// The stream extra is the first picture's URL on the test server.
		assertEquals(server.base() + "/images/case-101-1.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		// No second activity was started, so the chooser is the only one.
		assertNull(nextStarted());
	}

	@Test
	public void aCaseKeepsItsOwnPicturesAfterAnotherCaseWasOpened() throws Exception {
		ActivityController<HomeCaseActivity> first = open(HomeCaseActivity.class, new Intent().putExtra("caseId", 101));
		final ViewPager pictures = (ViewPager) first.get().findViewById(R.id.vp_case_detail);
		waitFor("the pictures", () -> pictures.getAdapter().getCount() == 3);
		// Case 102 is opened while case 101 is paused.
		first.pause();
		openCase(102);
		first.resume();
		// Index 2 exists only in a three-picture case. Reaching it without animation and reading
		// 3/3 shows case 101 kept its own pictures.
		pictures.setCurrentItem(2, false);
		assertEquals("3/3", text(first.get(), R.id.tv_count));
	}
}

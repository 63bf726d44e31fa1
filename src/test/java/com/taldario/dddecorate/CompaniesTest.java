/*
 * Covers the decoration company screens: the list reached from the home feed, with its rank, style
 * and district filters and its keyword search, then a company's page with its designer, team and
 * case lists, and its map row. Tests that check distances set the device's last known network
 * location on the LocationManager shadow first; without it the distance text is empty. Company
 * names are read from the list fragment's adapter items, while shown texts come from rows the
 * ListView's adapter builds fresh. Screens reached by a click are built by startNext, and company
 * pages opened directly wait for their loading include to go.
 */
package com.taldario.dddecorate;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldario.dddecorate.activity.MainActivity;
import com.taldario.dddecorate.home.activity.HomeCaseActivity;
import com.taldario.dddecorate.home.activity.HomeDecorateCaptainActivity;
import com.taldario.dddecorate.home.activity.HomeDecorateCompanyMapActivity;
import com.taldario.dddecorate.home.activity.HomeDecorateDesignCaseActivity;
import com.taldario.dddecorate.home.activity.HomeDecorateDetailsActivity;
import com.taldario.dddecorate.home.activity.HomeDecorateListActivirty;
import com.taldario.dddecorate.home.activity.HomeDecorateStylistActivity;
import com.taldario.dddecorate.home.fragment.DecorateCaptainFragment;
import com.taldario.dddecorate.home.fragment.DecorateDesignCaseFragment;
import com.taldario.dddecorate.home.fragment.DecorateListFragment;
import com.taldario.dddecorate.home.fragment.DecorateStylistFragment;
import com.taldario.dddecorate.mode.Company;
import com.taldario.dddecorate.param.SiftItem;
import com.taldario.util.DdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Decoration companies: the list and its filters, a company's page, its designers, teams, cases and map, the device location. */
@RunWith(RobolectricTestRunner.class)
public class CompaniesTest extends AppTestSupport {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The device's last known network location. */
	private static void locateAt(double lat, double lng) {
		// The fix is set for the network provider only; the tests use 39.9150, 116.4040 wherever
		// they expect distances in km.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
	}

	/** From the home feed's "companies" button, once the app has its dictionaries. */
	private static HomeDecorateListActivirty openList() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The region dictionary is awaited first, then the feed header's company button, which is
		// looked up only once the feed has built it.
		waitFor("the dictionaries", () -> DdUtil.getDictionary(app(), "regionDictionary", SiftItem.class) != null);
		waitFor("the feed", () -> main.findViewById(R.id.ll_home_listview_header_decorate) != null);
		main.findViewById(R.id.ll_home_listview_header_decorate).performClick();
		return startNext(HomeDecorateListActivirty.class);
	}

	private static List<String> names(Activity list) {
		// The fragment's adapter holds Company items, so names come from the data rather than from
		// the views.
		BaseAdapter rows = ((DecorateListFragment) fragment(list, DecorateListFragment.class)).adapter;
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			names.add(((Company) rows.getItem(i)).getName());
		}
		return names;
	}

	/** The row at position as the list shows it. */
	private static View row(Activity activity, Class<? extends Fragment> cls, int position) {
		ListView list = (ListView) fragment(activity, cls).getView().findViewById(R.id.list_base);
		// getView with a null convertView inflates a new row, so what it shows does not depend on
		// what is on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void sift(Activity list, int tab, int position) {
		// As in the case list, the tab opens the sift grid and the null-view item click picks the
		// cell at position.
		list.findViewById(tab).performClick();
		((GridView) list.findViewById(R.id.gv_sift)).performItemClick(null, position, 0);
	}

	private static void search(Activity list, String keyword, int action) {
		// The right title icon opens the keyword box. The editor action is passed in so tests can
		// send either IME_ACTION_SEARCH or IME_NULL, and both searches are expected to run.
		list.findViewById(R.id.iv_decorate_right_select).performClick();
		EditText box = (EditText) list.findViewById(R.id.ev_decorate_keyword);
		box.setText(keyword);
		box.onEditorAction(action);
	}

	private static HomeDecorateDetailsActivity openCompany(int companyId) throws Exception {
		// The extra key is CompanyId, with a capital C, the same key the tests read from started
		// intents.
		Intent intent = new Intent(app(), HomeDecorateDetailsActivity.class).putExtra("CompanyId", companyId);
		final HomeDecorateDetailsActivity detail = Robolectric.buildActivity(HomeDecorateDetailsActivity.class, intent).setup().get();
		// The page counts as loaded once its include_decorate_d_load view is GONE.
		waitFor("the company", () -> detail.findViewById(R.id.include_decorate_d_load).getVisibility() == View.GONE);
		return detail;
	}

	private static <T extends Activity> T tap(Activity screen, int id, Class<T> next) throws Exception {
		// Clicks the view and returns the screen the click started, as built by startNext.
		screen.findViewById(id).performClick();
		return startNext(next);
	}

	@Test
	public void theCompaniesButtonListsCompaniesWithTheirDistanceAndEachFilterNarrowsTheList() throws Exception {
		locateAt(39.9150, 116.4040);
		final HomeDecorateListActivirty list = openList();
		waitFor("the companies", () -> names(list).size() == 5);
		// From the fixed location the first company is 1.8km away, and its case count column shows
		// 2.
		assertEquals("1.8km", text(row(list, DecorateListFragment.class, 0), R.id.tv_decorate_distance));
		assertEquals("2", text(row(list, DecorateListFragment.class, 0), R.id.tv_decorate_case_num));

		// Rank cell 1 orders the companies by rating.
		sift(list, R.id.tv_decorate_rank, 1);
		waitFor("the best rated first", () -> names(list).get(0).equals("方圆设计工程"));
		assertEquals(Arrays.asList("方圆设计工程", "丁香装饰", "木语家居装饰", "小屋改造工作室", "新区家装服务中心"), names(list));
		// Style cell 1 keeps three companies, in the same rating order as before, so the rank
		// choice holds.
		sift(list, R.id.tv_decorate_style, 1);
		waitFor("modern companies", () -> names(list).equals(Arrays.asList("丁香装饰", "小屋改造工作室", "新区家装服务中心")));
		// District cell 4 then leaves a single company.
		sift(list, R.id.tv_decorate_district, 4);
		waitFor("the north hill district", () -> names(list).equals(Arrays.asList("小屋改造工作室")));
		// The district tab's text is read through the decor view because the text helper takes a
		// View; it shows the picked district.
		assertEquals("北山区", text(list.getWindow().getDecorView(), R.id.tv_decorate_district));
	}

	@Test
	public void aKeywordStaysOnRefreshAndOneThatMatchesNothingEmptiesTheList() throws Exception {
		final HomeDecorateListActivirty list = openList();
		waitFor("the companies", () -> names(list).size() == 5);

		// Searching 装饰 keeps the two names that contain it.
		search(list, "装饰", EditorInfo.IME_ACTION_SEARCH);
		waitFor("the keyword's companies", () -> names(list).equals(Arrays.asList("丁香装饰", "木语家居装饰")));
		// mListener is a private SwipeRefreshLayout field read by reflection. Calling onRefresh on
		// it runs the refresh without a drag gesture, and the keyword must still apply afterwards.
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) fragment(list, DecorateListFragment.class).getView().findViewById(R.id.swipe_container);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
		pump(800);
		assertEquals(Arrays.asList("丁香装饰", "木语家居装饰"), names(list));

		// IME_NULL searches too, and a keyword that matches nothing empties the list.
		search(list, "不存在的公司", EditorInfo.IME_NULL);
		waitFor("an empty list", () -> names(list).isEmpty());
		// Choosing district cell 0 afterwards drops the keyword and brings back all five
		// companies.
		sift(list, R.id.tv_decorate_district, 0);
		waitFor("a filter drops the keyword", () -> names(list).size() == 5);
	}

	@Test
	public void withoutALocationFixTheRowsShowNoDistance() throws Exception {
		// No locateAt here, so the shadow has no last known location and the distance text is
		// empty.
		final HomeDecorateListActivirty list = openList();
		waitFor("the companies", () -> names(list).size() == 5);
		assertEquals("", text(row(list, DecorateListFragment.class, 0), R.id.tv_decorate_distance));
	}

	@Test
	public void aRowOpensTheCompanysPageWithACaseADesignerATeamAndTwoRecommendations() throws Exception {
		locateAt(39.9150, 116.4040);
		final HomeDecorateListActivirty list = openList();
		waitFor("the companies", () -> names(list).size() == 5);
		// Clicking the freshly built row starts the company page, so the row carries its own click
		// listener.
		row(list, DecorateListFragment.class, 0).performClick();
		final HomeDecorateDetailsActivity detail = startNext(HomeDecorateDetailsActivity.class);
		waitFor("the company", () -> detail.findViewById(R.id.include_decorate_d_load).getVisibility() == View.GONE);

		// Each text is looked up inside the container of its block on the page.
		assertEquals("丁香装饰", text(detail.findViewById(R.id.ll_home_case_item), R.id.tv_decorate_design_name));
		assertEquals("东城区丁香路 18 号", text(detail.findViewById(R.id.rl_decorate_d_map), R.id.tv_decorate_d_site));
		assertEquals("共2个", text(detail.findViewById(R.id.rl_decorate_d_case), R.id.tv_decorate_d_people_quantity));
		assertEquals("林晓", text(detail.findViewById(R.id.include_decorate_d_stylist), R.id.tv_stylist_design_name));
		assertEquals("王建国", text(detail.findViewById(R.id.include_decorate_d_captain), R.id.tv_captain_design_name));
		assertEquals("方圆设计工程", text(detail.findViewById(R.id.rl_moer_company), R.id.tv_more_c_design_name));
		// The recommended company 方圆设计工程 is 7.1km from the fixed location.
		assertEquals("7.1km", text(detail.findViewById(R.id.rl_moer_company), R.id.tv_more_c_distance));
		assertEquals("木语家居装饰", text(detail.findViewById(R.id.view_more_company_d), R.id.tv_decorate_more_name));

		// The first recommendation opens company 403.
		Intent next = tap(detail, R.id.rl_moer_company, HomeDecorateDetailsActivity.class).getIntent();
		assertEquals(403, next.getIntExtra("CompanyId", -1));
		// The recommendation title opens a company list of the four recommended companies.
		final HomeDecorateListActivirty more = tap(detail, R.id.rl_more_c_title, HomeDecorateListActivirty.class);
		waitFor("the recommended companies", () -> names(more).size() == 4);
		assertEquals(Arrays.asList("方圆设计工程", "木语家居装饰", "小屋改造工作室", "新区家装服务中心"), names(more));
	}

	@Test
	public void theTitleButtonsCollectAndShareTheCompanyAndTheButtonBelowApplies() throws Exception {
		logIn();
		HomeDecorateDetailsActivity detail = openCompany(402);
		// phaise is a field of the screen, read directly to follow the heart's image.
		final ImageView collect = detail.phaise;
		collect.performClick();
		waitFor("the collected icon", () -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.praise_blue_bg);
		// A new page for 402 also shows the filled icon, so the collect is seen by a page opened
		// later.
		assertEquals(R.drawable.praise_blue_bg, shadowOf(openCompany(402).phaise.getDrawable()).getCreatedFromResId());

		detail.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(app()).getNextStartedActivity();
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The shared text ends with the company's link on the test server.
		assertTrue(shared, shared.endsWith(server.base() + "/share/company/402"));

		detail.findViewById(R.id.bt_decorate_d_visit).performClick();
		// Only the name is typed. The submit still succeeds, so the phone field was already filled
		// for the logged-in user.
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.et_name)).setText("王先生");
		form.findViewById(R.id.btn_applay).performClick();
		waitFor("the answer", () -> "报名成功，客服会尽快与您联系".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aCompanyWithoutDesignerTeamOrCaseHidesThoseBlocks() throws Exception {
		// Company 405 has no designer, team or case. Those blocks are GONE and its designer count
		// shows 0.
		HomeDecorateDetailsActivity detail = openCompany(405);
		assertEquals(View.GONE, detail.findViewById(R.id.include_decorate_d_stylist).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.include_decorate_d_captain).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.rl_decorate_d_case_external).getVisibility());
		assertEquals("0", text(detail.findViewById(R.id.ll_home_case_item), R.id.tv_decorate_designer_num));
	}

	@Test
	public void itsDesignersTeamsAndCasesListAndACaseOpens() throws Exception {
		HomeDecorateDetailsActivity detail = openCompany(401);

		// The designer list is loaded once its loading include is GONE; its second row is 周然.
		final HomeDecorateStylistActivity designers = tap(detail, R.id.rl_stylist_title, HomeDecorateStylistActivity.class);
		waitFor("the designers", () -> designers.findViewById(R.id.include_loading).getVisibility() == View.GONE);
		assertEquals("周然", text(row(designers, DecorateStylistFragment.class, 1), R.id.tv_stylist_design_name));

		final HomeDecorateCaptainActivity teams = tap(detail, R.id.rl_captain_title, HomeDecorateCaptainActivity.class);
		waitFor("the teams", () -> teams.findViewById(R.id.include_loading).getVisibility() == View.GONE);
		View team = row(teams, DecorateCaptainFragment.class, 0);
		// One team row shows name, three counts and the feature text, checked together in view
		// order.
		assertEquals(Arrays.asList("王建国", "86", "12", "4.8", "水电师傅持证上岗，工地整洁。"),
				Arrays.asList(text(team, R.id.tv_captain_design_name), text(team, R.id.tv_captain_case_num),
						text(team, R.id.tv_captain_designer_num), text(team, R.id.tv_captain_worker_num),
						text(team, R.id.tv_captain_feature_content)));

		final HomeDecorateDesignCaseActivity cases = tap(detail, R.id.rl_decorate_d_case, HomeDecorateDesignCaseActivity.class);
		waitFor("the cases", () -> cases.findViewById(R.id.include_loading).getVisibility() == View.GONE);
		// The second case row's image opens case 105.
		row(cases, DecorateDesignCaseFragment.class, 1).findViewById(R.id.rimg_case_item).performClick();
		assertEquals(105, startNext(HomeCaseActivity.class).getIntent().getIntExtra("caseId", -1));
	}

	@Test
	public void theAddressRowHandsTheCompanysPointToAMapApp() throws Exception {
		HomeDecorateDetailsActivity detail = openCompany(401);
		// startNext builds the map screen, which then starts the view intent read below.
		tap(detail, R.id.rl_decorate_d_map, HomeDecorateCompanyMapActivity.class);
		Intent map = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The geo URI gives the company's coordinates both as the point and as the query.
		assertEquals("geo:39.9280,116.4170?q=39.9280,116.4170", map.getData().toString());
	}
}

/*
 * Drives the Service tab of MainActivity and the screens it opens under Robolectric, against the
 * server the base class runs. serviceTab is the common entry: it switches to the tab and waits
 * until the region dictionary is stored, since the site filters read it. Started screens are taken
 * one at a time from the application's queue of started intents by nextStarted and built from that
 * intent, so each step consumes the intent the previous click produced. The sites and rows fields
 * are set by startSites and read by scrolledToEndHolds, sift and openSite, so those helpers only
 * work after startSites. serverGone points DdUtil.SERVER_PROPERTY at a closed port, and the tests
 * that call it set the property back to server.base().
 */
package com.taldario.dddecorate;

import android.app.Activity;
import android.app.Dialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldario.dddecorate.activity.MainActivity;
import com.taldario.dddecorate.activity.WebViewActivity;
import com.taldario.dddecorate.home.activity.HomeDecorateDetailsActivity;
import com.taldario.dddecorate.home.activity.HomeDecorateListActivirty;
import com.taldario.dddecorate.mode.Worksite;
import com.taldario.dddecorate.param.SiftItem;
import com.taldario.dddecorate.service.activity.ServiceHouseStylistActivity;
import com.taldario.dddecorate.service.activity.ServiceManageActivity;
import com.taldario.dddecorate.service.activity.ServiceSafeguardActivity;
import com.taldario.dddecorate.service.activity.ServiceVisitSiteActivity;
import com.taldario.dddecorate.service.activity.ServiceVisitSiteDeatilWorksiteActivity;
import com.taldario.dddecorate.service.activity.ServiceVisitSiteDetailActivity;
import com.taldario.dddecorate.service.activity.ServiceVisitSiteDetailImageBroswerActivity;
import com.taldario.dddecorate.service.fragment.ServiceFragment;
import com.taldario.dddecorate.service.fragment.ServiceVisitSiteFragment;
import com.taldario.util.DdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Service tab: its banners and entries, the three service pages, browsing sites to visit and a site's page. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest extends AppTestSupport {

	/** The main screen on its Service tab, once the dictionaries the filters use have arrived. */
	private View serviceTab() throws Exception {
		// The second child of layout_bottom is the Service tab; pump(100) lets the tab switch
		// settle before the fragment is looked up.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.layout_bottom)).getChildAt(1).performClick();
		pump(100);
		// Until regionDictionary is stored the filter tabs have no entries, so the tab is returned
		// only after this wait.
		waitFor("the dictionaries", () -> DdUtil.getDictionary(RuntimeEnvironment.getApplication(), "regionDictionary", SiftItem.class) != null);
		return fragment(main, ServiceFragment.class).getView();
	}

	private static Intent nextStarted() {
		// getNextStartedActivity removes the intent it returns, so two calls give two different
		// starts, and null once none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theServiceTabShowsTheServersBannersAndItsCompanyEntryOpensTheCompanies() throws Exception {
		View tab = serviceTab();
		final ViewGroup banners = (ViewGroup) tab.findViewById(R.id.vp_advertisement);
		// Banners arrive from the server after the tab shows, so the loop over children runs only
		// once at least one page is in the pager.
		waitFor("the banners", () -> banners.getChildCount() > 0);
		// Only the first picture that has a click listener is tapped; the break keeps a second tap
		// from queuing another start that nextStarted would then hand to the next check.
		for (int i = 0; i < banners.getChildCount(); i++) {
			View picture = banners.getChildAt(i).findViewById(R.id.img_advertisement);
			if (picture.hasOnClickListeners()) {
				picture.performClick();
				break;
			}
		}
		Intent banner = nextStarted();
		assertEquals(WebViewActivity.class.getName(), banner.getComponent().getClassName());
		// The url extra is built on server.base(), so the banner's link is the one the server sent
		// rather than a fixed address.
		assertEquals("the first banner's own page", server.base() + "/service/open-sites", banner.getStringExtra("url"));
		assertEquals("工地开放周 真实工地随便看", banner.getStringExtra("title"));

		// The company entry is checked after the banner because nextStarted above has already
		// consumed the banner's intent.
		tab.findViewById(R.id.ll_service_decorate_company).performClick();
		assertEquals(HomeDecorateListActivirty.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void theThreeServiceEntriesShowTheServersPages() throws Exception {
		View tab = serviceTab();
		// pump(500) runs pending work before the first click, since the extras read from each
		// started intent must already be filled.
		pump(500);
		// The four arrays are parallel: index i pairs an entry view, the screen it starts, the
		// extra holding its link and the title that screen shows.
		int[] entries = { R.id.ll_service_house_stylist, R.id.rl_service_safeguard, R.id.rl_service_manage };
		Class<?>[] screens = { ServiceHouseStylistActivity.class, ServiceSafeguardActivity.class, ServiceManageActivity.class };
		String[] extras = { "liangfangLink", "ddbaoLink", "jianliLink" };
		String[] titles = { "免费量房·方案", "开通丁丁宝服务", "装修监理" };
		for (int i = 0; i < 3; i++) {
			tab.findViewById(entries[i]).performClick();
			Intent intent = nextStarted();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			String link = intent.getStringExtra(extras[i]);
			// The unchecked cast is needed because screens holds Class<?>; every entry in it is an
			// Activity subclass.
			Activity screen = Robolectric.buildActivity((Class<? extends Activity>) screens[i], intent).setup().get();
			assertEquals(titles[i], text(screen, R.id.tv_title));
			String loaded = shadowOf((WebView) screen.findViewById(R.id.WebView)).getLastLoadedUrl();
			// The loaded URL must be the extra's link followed by a query string, so the screen
			// may add parameters but keeps the link unchanged before the '?'.
			assertTrue(loaded, loaded.startsWith(link + "?"));
			// The page is fetched over HTTP and must carry the screen's title in its title tag,
			// tying the server's page to the entry that opened it.
			try (InputStream page = new URL(loaded).openStream()) {
				assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + titles[i] + "</title>"));
			}
		}
	}

	/**
	 * Set by startSites and used by the helpers below; each test that touches them calls
	 * startSites first.
	 */
	private ServiceVisitSiteActivity sites;
	private ListView rows;

	/** The Service tab's sites to visit, with their first page. */
	private ListAdapter startSites() throws Exception {
		serviceTab().findViewById(R.id.rl_service_visit_site).performClick();
		sites = Robolectric.buildActivity(ServiceVisitSiteActivity.class, nextStarted()).setup().get();
		// The list sits in ServiceVisitSiteFragment behind a header wrapper, so rows are read
		// through getWrappedAdapter, which counts only sites and not header or footer views.
		rows = (ListView) fragment(sites, ServiceVisitSiteFragment.class).getView().findViewById(R.id.list_base);
		final ListAdapter adapter = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		waitFor("the first page", () -> adapter.getCount() > 0);
		return adapter;
	}

	/** Shows the end of the list, as a user scrolling down; true once the list holds count sites. */
	private boolean scrolledToEndHolds(ListAdapter adapter, int count) throws Exception {
		// Selecting the last position brings the end into view; the scroll listener is then called
		// directly with the list's current first visible position, child count and total, so it
		// sees the end reached as a real scroll would report it.
		rows.setSelection(rows.getCount() - 1);
		pump(100);
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(rows, "mOnScrollListener");
		listener.onScroll(rows, rows.getFirstVisiblePosition(), rows.getChildCount(), rows.getCount());
		// Returning a boolean lets waitFor repeat the whole scroll until the count matches; with
		// the first page and page 2 loaded the expected total is 7.
		return adapter.getCount() == count;
	}

	/** Opens the filter tab and picks the entry at position. */
	private void sift(int tab, int position) throws Exception {
		sites.findViewById(tab).performClick();
		// The tab click opens a PopupWindow and the latest one is taken as the filter grid, so
		// this lookup must follow the click directly.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = (GridView) popup.getContentView().findViewById(R.id.gv_sift);
		// A null view and id 0 are passed; only the position picks the dictionary entry.
		grid.performItemClick(null, position, 0);
	}

	private static String name(ListAdapter adapter, int position) {
		return ((Worksite) adapter.getItem(position)).getName();
	}

	@Test
	public void sitesToVisitComePageByPageAndTheRegionTabNarrowsThem() throws Exception {
		final ListAdapter adapter = startSites();
		assertEquals("丁香小区 3-2-501", name(adapter, 0));
		// The loading view is gone once the first page has arrived.
		assertEquals(View.GONE, sites.findViewById(R.id.include_loading).getVisibility());
		// Page 2 brings the list to seven sites, the last one at index 6.
		waitFor("page 2 at the end", () -> scrolledToEndHolds(adapter, 7));
		assertEquals("木樨园 2-2-601", name(adapter, 6));

		// pulled down, the list starts again at page 1, and its end loads page 2 again
		final Object first = adapter.getItem(0);
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) fragment(sites, ServiceVisitSiteFragment.class).getView().findViewById(R.id.swipe_container);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
		// Both conditions are needed: the count alone is already 7 before the refresh.
		waitFor("page 1 and page 2 again", () -> scrolledToEndHolds(adapter, 7) && adapter.getItem(0) != first);

		// Position 1 of the region tab reloads the list with only that region's two sites, and the
		// tab then shows the chosen region name.
		sift(R.id.tv_visit_site_regionDictionary, 1);
		waitFor("the sites of 东城区", () -> adapter.getCount() == 2);
		assertEquals("东城区", text(sites, R.id.tv_visit_site_regionDictionary));
		assertEquals("丁香小区 7-3-201", name(adapter, 1));
	}

	@Test
	public void filtersThatMatchNothingEmptyTheList() throws Exception {
		final ListAdapter adapter = startSites();
		// Position 3 of the style tab matches no site, so the list falls to 0 rows while the tab
		// still shows the chosen style.
		sift(R.id.tv_visit_site_styleDictionary, 3);
		waitFor("no sites", () -> adapter.getCount() == 0);
		assertEquals("欧式", text(sites, R.id.tv_visit_site_styleDictionary));
	}

	/** Taps the site at position in the list and opens its page, once loaded. */
	private ServiceVisitSiteDetailActivity openSite(int position) throws Exception {
		ListAdapter adapter = startSites();
		// getView builds a fresh row for the position, so its rl_site_item can be clicked whether
		// or not the list has laid that row out.
		adapter.getView(position, null, rows).findViewById(R.id.rl_site_item).performClick();
		Intent intent = nextStarted();
		// The WorkSiteId extra holds the site's numeric id as a string, so it is compared through
		// String.valueOf.
		assertEquals(String.valueOf(((Worksite) adapter.getItem(position)).getWorkSiteId()), intent.getStringExtra("WorkSiteId"));
		final ServiceVisitSiteDetailActivity site = Robolectric.buildActivity(ServiceVisitSiteDetailActivity.class, intent).setup().get();
		waitFor("the site", () -> site.findViewById(R.id.include_loading).getVisibility() == View.GONE);
		return site;
	}

	/** Starts the screen the app started last, once it has left its loading view. */
	private static <T extends Activity> T startLoaded(Class<T> expected, final int loading) throws Exception {
		Intent intent = nextStarted();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		final T screen = Robolectric.buildActivity(expected, intent).setup().get();
		waitFor("the screen", () -> screen.findViewById(loading).getVisibility() == View.GONE);
		return screen;
	}

	@Test
	public void aSiteShowsItsCompanyAndEntriesItsPicturesAndThePeopleAtWork() throws Exception {
		// Logging in first gives the site pages a signed-in user, whose id shows up in the picture
		// browser's intent below.
		logIn();
		ServiceVisitSiteDetailActivity site = openSite(0);
		assertEquals("丁香小区 3-2-501", text(site, R.id.tv_visit_site_detail_head_address));
		assertEquals("现代简约/二居/89/10-20万", text(site, R.id.tv_visit_site_detail_head_tag_one));
		assertEquals("丁香装饰", text(site, R.id.tv_visit_site_detail_head_design_name));
		assertEquals("2", text(site, R.id.tv_visit_site_detail_head_case_num));
		assertEquals("丁香小区两居改造", text(site, R.id.tv_visit_site_detail_head_title));
		ListView entries = (ListView) site.findViewById(R.id.lv_service_visit_site_detail_list);
		// The detail's head is the list's one header view; the wrapped adapter holds only the
		// three stage entries.
		assertEquals(1, entries.getHeaderViewsCount());
		ListAdapter stages = ((HeaderViewListAdapter) entries.getAdapter()).getWrappedAdapter();
		assertEquals(3, stages.getCount());
		// a row that showed an entry's photos and is reused for one without any shows none
		View row = stages.getView(0, null, entries);
		assertEquals(2, ((GridView) row.findViewById(R.id.listview_item_noScrollGridView)).getAdapter().getCount());
		// Passing row as convertView makes the adapter reuse the row built for entry 0, which is
		// what exposes a grid adapter left over from it.
		assertNull(((GridView) stages.getView(2, row, entries).findViewById(R.id.listview_item_noScrollGridView)).getAdapter());

		site.findViewById(R.id.iv_visit_site_detail_head_iamge).performClick();
		// peekNextStartedActivity reads the intent without removing it, so nextStarted below still
		// builds the browser from the same intent.
		Intent browse = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals("1001", browse.getStringExtra("taldarioUserId"));
		final ServiceVisitSiteDetailImageBroswerActivity pictures = Robolectric.buildActivity(ServiceVisitSiteDetailImageBroswerActivity.class, nextStarted()).setup().get();
		waitFor("the pictures", () -> ((ViewPager) pictures.findViewById(R.id.vp)).getAdapter() != null);
		// Three pictures are in the pager; the counter starts at 1/3 and the stage label belongs
		// to the first picture.
		assertEquals(3, ((ViewPager) pictures.findViewById(R.id.vp)).getAdapter().getCount());
		assertEquals("1/3", text(pictures, R.id.tv_count));
		assertEquals("开工", text(pictures, R.id.tv_decorate_prepare));

		site.findViewById(R.id.rl_visit_site_detail_head_company).performClick();
		// startLoaded takes the intent the company click queued and waits until include_loading is
		// hidden.
		ServiceVisitSiteDeatilWorksiteActivity people = startLoaded(ServiceVisitSiteDeatilWorksiteActivity.class, R.id.include_loading);
		assertEquals("丁香装饰", text(people, R.id.design_name_company));
		assertEquals("林晓", text(people, R.id.design_name_designer));
		assertEquals("36", text(people, R.id.case_num_designer));
		assertEquals("王建国", text(people, R.id.design_name_construction));
		assertEquals("陈监理", text(people, R.id.design_name_supervisor));
		people.findViewById(R.id.rl_top).performClick();
		Intent company = nextStarted();
		assertEquals(HomeDecorateDetailsActivity.class.getName(), company.getComponent().getClassName());
		// -1 as the default makes a missing CompanyId fail the comparison with 401.
		assertEquals(401, company.getIntExtra("CompanyId", -1));
	}

	private static int icon(Activity activity) {
		// getCreatedFromResId reports which drawable resource was set on phaise, so the collect
		// state is read from the icon itself.
		return shadowOf(((ImageView) activity.findViewById(R.id.phaise)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aSiteIsCollectedAppliedForAndShared() throws Exception {
		logIn();
		ServiceVisitSiteDetailActivity site = openSite(1);
		// Site 1 starts uncollected; after the click its icon switches to the white filled
		// drawable once the server has answered.
		assertEquals(R.drawable.praise_hollow_blue_bg, icon(site));
		site.findViewById(R.id.phaise).performClick();
		waitFor("the collect", () -> icon(site) == R.drawable.praise_white_bg);
		// the picture browser knows it is collected
		site.findViewById(R.id.iv_visit_site_detail_head_iamge).performClick();
		final ServiceVisitSiteDetailImageBroswerActivity pictures = Robolectric.buildActivity(ServiceVisitSiteDetailImageBroswerActivity.class, nextStarted()).setup().get();
		// The browser is a new activity, so its filled icon can only come from what it is started
		// with or loads, not from the detail screen's view.
		waitFor("the pictures", () -> icon(pictures) == R.drawable.praise_white_bg);

		site.findViewById(R.id.btn_service_visit_site_detail_visit).performClick();
		// The apply button opens a dialog and the latest dialog is taken as the form; only the
		// name is typed before submitting.
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.et_name)).setText("小丁");
		form.findViewById(R.id.btn_applay).performClick();
		// Success is shown as a toast, so the wait polls the latest toast text.
		waitFor("the application", () -> "报名成功，客服会尽快与您联系".equals(ShadowToast.getTextOfLatestToast()));

		site.findViewById(R.id.share).performClick();
		// The started intent wraps the share intent in EXTRA_INTENT, and the shared text ends with
		// the site's share link on the server.
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.base() + "/share/worksite/802"));
	}

	@Test
	public void aSiteWithoutEntriesOrTeamShowsOnlyWhatItHas() throws Exception {
		// Site 4 has no entries, no title and no team, so each of those parts must stay hidden or
		// empty.
		ServiceVisitSiteDetailActivity site = openSite(4);
		assertEquals("创业家园 1-101", text(site, R.id.tv_visit_site_detail_head_address));
		assertEquals(View.GONE, site.findViewById(R.id.ll_visit_site_detail_head_title).getVisibility());
		ListView entries = (ListView) site.findViewById(R.id.lv_service_visit_site_detail_list);
		assertEquals(0, ((HeaderViewListAdapter) entries.getAdapter()).getWrappedAdapter().getCount());
		site.findViewById(R.id.iv_visit_site_detail_head_iamge).performClick();
		// Without pictures the head image click starts nothing, so the queue of started intents is
		// empty.
		assertNull("no pictures to browse", nextStarted());

		site.findViewById(R.id.rl_visit_site_detail_head_company).performClick();
		ServiceVisitSiteDeatilWorksiteActivity people = startLoaded(ServiceVisitSiteDeatilWorksiteActivity.class, R.id.include_loading);
		assertEquals("新区家装服务中心", text(people, R.id.design_name_company));
		assertEquals(View.GONE, people.findViewById(R.id.rl_designer).getVisibility());
		assertEquals(View.GONE, people.findViewById(R.id.rl_construction).getVisibility());
		assertEquals(View.GONE, people.findViewById(R.id.rl_supervisor).getVisibility());
	}

	private static void serverGone() throws Exception {
		// Port 0 lets the system pick a free port; closing the socket leaves that port with no
		// listener, so requests to it fail to connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty(DdUtil.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
	}

	@Test
	public void withoutTheServerTheServicePageHasNoBannersAndItsServiceScreensNoPage() throws Exception {
		// The property is set back in finally, so later tests reach the server even if an
		// assertion here fails.
		serverGone();
		try {
			View tab = serviceTab();
			pump(500);
			// With no connection the banner pager stays empty.
			assertEquals(0, ((ViewGroup) tab.findViewById(R.id.vp_advertisement)).getChildCount());
			tab.findViewById(R.id.rl_service_safeguard).performClick();
			Activity screen = Robolectric.buildActivity(ServiceSafeguardActivity.class, nextStarted()).setup().get();
			// Without a link the safeguard screen shows a toast and finishes itself.
			assertEquals("没有网址", ShadowToast.getTextOfLatestToast());
			assertTrue(screen.isFinishing());
		} finally {
			System.setProperty(DdUtil.SERVER_PROPERTY, server.base());
		}
	}

	@Test
	public void aSiteThatFailedToLoadLoadsAgainWhenItsErrorViewIsTapped() throws Exception {
		ServiceVisitSiteDetailActivity site = openSite(2);
		// The intent is taken while the server is still up, so the second activity asks for the
		// same site.
		Intent again = site.getIntent();
		serverGone();
		final ServiceVisitSiteDetailActivity failed = Robolectric.buildActivity(ServiceVisitSiteDetailActivity.class, again).setup().get();
		final View error = failed.findViewById(R.id.include_service_visit_site_detail_error_net);
		waitFor("the failure", () -> error.getVisibility() == View.VISIBLE);

		// The server address is restored before the tap, so the reload started by the error view
		// can succeed.
		System.setProperty(DdUtil.SERVER_PROPERTY, server.base());
		error.performClick();
		waitFor("the site", () -> failed.findViewById(R.id.include_loading).getVisibility() == View.GONE);
		// After the reload the error view is hidden again and the head is back as the list's one
		// header.
		assertEquals(View.GONE, error.getVisibility());
		assertEquals("湖滨花园 12 号", text(failed, R.id.tv_visit_site_detail_head_address));
		assertEquals(1, ((ListView) failed.findViewById(R.id.lv_service_visit_site_detail_list)).getHeaderViewsCount());
	}
}

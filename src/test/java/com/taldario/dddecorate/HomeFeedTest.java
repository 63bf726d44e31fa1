/*
 * Drives the home tab of MainActivity under Robolectric against the test server from
 * AppTestSupport. The tests check that the feed's count grows page by page, drops back on pull to
 * refresh, follows a stage picked in a dialog, and holds when the server cannot be reached.
 * startHome builds a fresh MainActivity and stores its home fragment and list in fields, so every
 * test calls it before scrollToEnd or title, and calling it again rebinds both. Counts come from
 * the adapter wrapped inside the list's HeaderViewListAdapter, so header and footer rows never
 * count.
 */
package com.taldario.dddecorate;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taldario.dddecorate.activity.MainActivity;
import com.taldario.dddecorate.activity.WebViewActivity;
import com.taldario.dddecorate.home.activity.HomeCaseActivity;
import com.taldario.dddecorate.home.fragment.HomeFragment;
import com.taldario.dddecorate.mode.HomeList;
import com.taldario.dddecorate.param.SiftItem;
import com.taldario.util.DdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed: paging at the end of the list, pull to refresh, the stage picker, the server's absence. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends AppTestSupport {

	/**
	 * Set by startHome, and replaced on each later call.
	 */
	private HomeFragment home;
	private ListView list;

	/**
	 * Returns the data adapter inside the header and footer wrapper rather than list.getAdapter()
	 * itself, whose count would include the extra rows.
	 */
	private ListAdapter startHome() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		home = (HomeFragment) fragment(main, HomeFragment.class);
		list = (ListView) home.getView().findViewById(R.id.listview_base);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Scrolls to the footer row and lets the list come to rest. */
	private void scrollToEnd() throws Exception {
		// getCount() here is the wrapper's count, so count - 1 selects the footer row, not the
		// last feed item.
		list.setSelection(list.getCount() - 1);
		pump(100);
		// The idle state is raised by hand on the listener held in AbsListView's private
		// mOnScrollListener field, since the test never scrolls by touch; that idle event is what
		// asks for the next page.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Position counts data rows only, because feed is the wrapped adapter; the item must be a
	 * HomeList.
	 */
	private String title(ListAdapter feed, int position) {
		return ((HomeList) feed.getItem(position)).getTitle();
	}

	@Test
	public void theListEndLoadsTheNextPagesAndPullToRefreshStartsAgain() throws Exception {
		final ListAdapter feed = startHome();
		waitFor("page 1", () -> feed.getCount() == 5);

		scrollToEnd();
		waitFor("page 2", () -> feed.getCount() == 10);
		assertEquals("装修全流程一览", title(feed, 5));
		scrollToEnd();
		// Page 3 brings a single item, taking the count from 10 to 11; the scroll and pump after
		// it check that no fourth page is added.
		waitFor("page 3", () -> feed.getCount() == 11);
		scrollToEnd();
		pump(500);
		assertEquals("the server said there is no page 4", 11, feed.getCount());

		// The refresh listener is read from SwipeRefreshLayout's private mListener field and
		// called directly in place of a pull gesture; the feed must return to the five items of
		// page one.
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.getView().findViewById(R.id.swipe_container);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
		waitFor("page 1 again", () -> feed.getCount() == 5);
		assertEquals("90平现代简约两居 温馨实用", title(feed, 0));
	}

	@Test
	public void aStageChosenInThePickerReloadsTheFeedOfThatStage() throws Exception {
		final ListAdapter feed = startHome();
		waitFor("page 1", () -> feed.getCount() == 5);
		// The stage picker is built from the stage dictionary, so the button is clicked only once
		// DdUtil can return that dictionary.
		waitFor("the dictionaries", () -> DdUtil.getDictionary(RuntimeEnvironment.getApplication(), "stageNoteDictionary", SiftItem.class) != null);

		home.getView().findViewById(R.id.btn_home_fragment_stage).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		LinearLayout stages = (LinearLayout) picker.findViewById(R.id.ll_home_popupWin_add);
		assertEquals("the picker leaves out 全部", 11, stages.getChildCount());
		// Row 9 of the eleven is the paint stage; clicking its label should change the stage
		// button's text and reload the feed with three items.
		TextView paint = (TextView) stages.getChildAt(9).findViewById(R.id.tv_home_popupwin_item);
		assertEquals("油漆", paint.getText().toString());
		paint.performClick();

		final Button stage = (Button) home.getView().findViewById(R.id.btn_home_fragment_stage);
		waitFor("the paint stage", () -> "油漆".equals(stage.getText().toString()));
		waitFor("its feed", () -> feed.getCount() == 3);
		assertEquals("刷墙那些事", title(feed, 2));
	}

	@Test
	public void aBannerOpensItsLinkAndAnItemItsDetailScreen() throws Exception {
		final ListAdapter feed = startHome();
		waitFor("page 1", () -> feed.getCount() == 5);

		ViewGroup banners = (ViewGroup) home.getView().findViewById(R.id.vp_advertisement);
		// Only a banner page whose picture has a click listener is tapped, and the loop stops at
		// the first one; the assertions below expect that to be the first banner.
		for (int i = 0; i < banners.getChildCount(); i++) {
			View picture = banners.getChildAt(i).findViewById(R.id.img_advertisement);
			if (picture.hasOnClickListeners()) {
				picture.performClick();
				break;
			}
		}
		Intent banner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), banner.getComponent().getClassName());
		assertEquals("the first banner's own page", "http://www.decor-service.example/activity/spring.html", banner.getStringExtra("url"));
		assertEquals("春季装修节 免费量房", banner.getStringExtra("title"));

		// Position 1 is matched with feed item 0, so one header row sits before the data rows.
		list.performItemClick(null, 1, 0);
		Intent item = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomeCaseActivity.class.getName(), item.getComponent().getClassName());
		assertEquals(((HomeList) feed.getItem(0)).getCaseId(), item.getIntExtra("caseId", -1));
	}

	@Test
	public void withoutTheServerTheLastFeedStaysAndLoadingMoreEnds() throws Exception {
		final ListAdapter feed = startHome();
		waitFor("page 1", () -> feed.getCount() == 5);

		// Binding a ServerSocket to port 0 and closing it leaves a local port with nothing
		// listening, so requests sent to the server property fail.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty(DdUtil.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
		// The footer view is taken before scrolling so its visibility can be checked: visible
		// while the page loads, GONE once the request fails.
		View footer = ((HeaderViewListAdapter) list.getAdapter()).getView(list.getCount() - 1, null, list);
		scrollToEnd();
		assertEquals(View.VISIBLE, footer.getVisibility());
		waitFor("the failure", () -> footer.getVisibility() == View.GONE);
		assertEquals(5, feed.getCount());

		// a new start shows the feed the last refresh kept
		final ListAdapter again = startHome();
		// The new start shows the five items kept from the last load, and the pump shows that the
		// failed reload does not change them.
		assertEquals(5, again.getCount());
		pump(500);
		assertEquals(5, again.getCount());
		// Points the app back at the test server for the tests that follow.
		System.setProperty(DdUtil.SERVER_PROPERTY, server.base());
	}
}

/*
 * Follows the app from LogoAct either through the introduction or straight to MainActivity, then
 * checks the tab bar, the home feed and the version check the main screen runs against the server.
 * startNext takes the screen the previous one started and builds it, so each test moves forward
 * one started intent at a time. Whether the introduction appears depends on the ISFIRSTLOGIN
 * preference, and whether an update is offered depends on the package's versionName against the
 * server's answer, read back through DdUtil.versionReason and DdUtil.hasNewVersion.
 */
package com.taldario.dddecorate;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taldario.dddecorate.activity.ActivityIntroduce;
import com.taldario.dddecorate.activity.LogoAct;
import com.taldario.dddecorate.activity.MainActivity;
import com.taldario.dddecorate.home.fragment.HomeFragment;
import com.taldario.dddecorate.home.fragment.JudgeIsLoginFragment;
import com.taldario.dddecorate.mine.fragment.UnLoginFragment;
import com.taldario.dddecorate.mode.HomeList;
import com.taldario.dddecorate.service.fragment.ServiceFragment;
import com.taldario.util.DdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash, introduction on the first start, the main screen with its tabs and the home feed. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

	@Test
	public void firstStartShowsTheIntroductionWhoseLastPageOpensTheMainScreen() throws Exception {
		Robolectric.buildActivity(LogoAct.class).setup();
		ActivityIntroduce introduce = startNext(ActivityIntroduce.class);
		ViewPager pager = (ViewPager) introduce.findViewById(R.id.viewpager);
		// The pager has four pages, so index 3 below is the last one; passing false jumps there
		// without a scroll animation.
		assertEquals(4, pager.getAdapter().getCount());

		pager.setCurrentItem(3, false);
		pump(100);
		// Every child with a click listener is clicked, so the last page's button is reached
		// whichever child of the pager holds it.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
		startNext(MainActivity.class);
		// The introduction finishes itself once it has opened MainActivity.
		assertTrue(introduce.isFinishing());
	}

	@Test
	public void laterStartsGoStraightToTheMainScreenWhoseHomeTabShowsTheServersFeed() throws Exception {
		// Writing ISFIRSTLOGIN before the splash starts makes it skip the introduction and open
		// MainActivity directly.
		DdUtil.writePreferences(RuntimeEnvironment.getApplication(), "ISFIRSTLOGIN", "1");
		Robolectric.buildActivity(LogoAct.class).setup();
		MainActivity main = startNext(MainActivity.class);

		HomeFragment home = (HomeFragment) fragment(main, HomeFragment.class);
		final HeaderViewListAdapter feed = (HeaderViewListAdapter) ((ListView) home.getView().findViewById(R.id.listview_base)).getAdapter();
		waitFor("the feed", () -> feed.getWrappedAdapter().getCount() > 0);
		// The wait needs only one row; the full count of five is checked once it returns.
		assertEquals(5, feed.getWrappedAdapter().getCount());
		assertEquals("90平现代简约两居 温馨实用", ((HomeList) feed.getWrappedAdapter().getItem(0)).getTitle());
		assertEquals("量房/报价", ((Button) home.getView().findViewById(R.id.btn_home_fragment_stage)).getText().toString());

		// the version check answered that 1.0 is the newest: no dialog
		waitFor("the version check", () -> "已是最新版本".equals(DdUtil.versionReason));
		// versionReason being set marks the check as done, so the flag and the absent dialog are
		// read only afterwards.
		assertFalse(DdUtil.hasNewVersion);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void eachTabShowsItsFragment() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout tabs = (LinearLayout) main.findViewById(R.id.layout_bottom);

		// Children 0, 1 and 2 of layout_bottom are the Home, Service and Mine tabs; pump(100)
		// after each click lets the fragment switch complete.
		tabs.getChildAt(1).performClick();
		pump(100);
		assertTrue(fragment(main, ServiceFragment.class).isVisible());
		assertFalse(fragment(main, HomeFragment.class).isVisible());

		tabs.getChildAt(2).performClick();
		pump(100);
		// Without logIn the third tab shows JudgeIsLoginFragment holding UnLoginFragment.
		assertTrue(fragment(main, JudgeIsLoginFragment.class).isVisible());
		assertTrue(fragment(main, UnLoginFragment.class).isVisible());
		assertFalse(fragment(main, ServiceFragment.class).isVisible());

		tabs.getChildAt(0).performClick();
		pump(100);
		assertTrue(fragment(main, HomeFragment.class).isVisible());
		assertTrue(tabs.getChildAt(0).isSelected());
		assertFalse(tabs.getChildAt(2).isSelected());
	}

	@Test
	public void mainScreenOffersTheServersNewerVersion() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Lowering the installed versionName to 0.9 makes the server's newest version count as
		// newer, so the dialog appears.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		Robolectric.buildActivity(MainActivity.class).setup();

		waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本", shadowOf(dialog).getMessage().toString());
		assertTrue(DdUtil.hasNewVersion);

		// The positive button opens the download link with ACTION_VIEW.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		pump(100);
		Intent download = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://download.decor-service.example/dddecorate-latest.apk", download.getDataString());
	}

	@Test
	public void leavingTheSplashBeforeItsThreeSecondsOpensNothing() throws Exception {
		// pause and stop run before any time passes; pumping 3500 ms goes past the three-second
		// delay, and still no start is queued.
		Robolectric.buildActivity(LogoAct.class).setup().pause().stop();
		pump(3500);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}

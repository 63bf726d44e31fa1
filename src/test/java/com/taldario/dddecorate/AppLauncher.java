/*
 * Walks the app's start-up chain in one test: each pass runs the main looper for two seconds and
 * prints the current screen. It then stops at MainActivity, or polls the application for the next
 * started activity and builds that one. The two print helpers recurse through the decor view,
 * indenting the children of each view they print.
 */
package com.taldario.dddecorate;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldario.dddecorate.activity.ActivityIntroduce;
import com.taldario.dddecorate.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the stand-in server, points the app at it, starts the
 * manifest's launcher activity in the host, lets the splash timer run, follows the activities the
 * app starts and prints what each screen shows (view class, id name, text). The introduction only
 * moves on by a tap on its last page, which the launcher gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher extends AppTestSupport {

	@Test
	public void start() throws Exception {
		System.out.println("stand-in server: " + server.base());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher's class is only known from the manifest at run time, so it is loaded by
		// name.
		Activity screen = Robolectric.buildActivity(Activity.class.getClassLoader()
				.loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		while (true) {
			pump(2000);
			print(screen);
			if (screen instanceof MainActivity) {
				return;
			}
			if (screen instanceof ActivityIntroduce) {
				ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
				// Jumps to the last page without scrolling, lets the pager lay it out, then clicks
				// every page view that has a click listener.
				pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
				pump(100);
				for (int i = 0; i < pager.getChildCount(); i++) {
					if (pager.getChildAt(i).hasOnClickListeners()) {
						pager.getChildAt(i).performClick();
					}
				}
			}
			Intent next = null;
			// Polls up to 250 times, 20 ms apart, about five seconds; if nothing starts, the walk
			// ends there.
			for (int i = 0; i < 250 && next == null; i++) {
				pump(20);
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (next == null) {
				return;
			}
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
		}
	}

	private static void print(Activity screen) {
		System.out.println();
		System.out.println("== " + screen.getClass().getSimpleName() + " ==");
		print(screen.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// A view that is not visible is skipped along with everything below it.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only positive ids in the 0x7f package range are looked up as resource entry names; any
		// other id prints no name.
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
		// A view with neither id nor text prints nothing and adds no indent, so its children line
		// up with it.
		if (!id.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id)
					+ (text.isEmpty() ? "" : " \"" + text + "\""));
			indent += "  ";
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
